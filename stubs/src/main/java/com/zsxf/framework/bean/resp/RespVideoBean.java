// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): a page of content
// rows (articles or prompt templates).
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;

public class RespVideoBean extends RespCommon {
    private List<VideoInfoBean> rows;

    public List<VideoInfoBean> getRows() {
        return rows;
    }
}
