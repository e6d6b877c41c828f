// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): the ad placement
// answered for an ad request; data is null when there is no ad.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.ad.ReqAdParamBean;
import com.zsxf.framework.bean.RespCommon;

public class RespPlatAdBean extends RespCommon {
    private ReqAdParamBean data;

    public ReqAdParamBean getData() {
        return data;
    }
}
