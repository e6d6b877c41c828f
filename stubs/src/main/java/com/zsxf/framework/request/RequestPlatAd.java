// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): the ad
// placement for an ad type.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqPlatAdBean;

public class RequestPlatAd {
    public static void getAdsenseData(ReqPlatAdBean reqPlatAdBean, StringCallback callback) {
        FrameworkRequest.post("/api/ad/getAdsense", reqPlatAdBean, callback);
    }
}
