// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): the config
// values of a keyword.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqConfig;

public class RequestConfig {
    public static void getData(ReqConfig reqConfig, StringCallback callback) {
        FrameworkRequest.post("/api/config/getConfig", reqConfig, callback);
    }
}
