// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): the products of
// a use type.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqRechageBean;

public class RequestGetProductInfo {
    public static void getData(ReqRechageBean reqRechageBean, StringCallback callback) {
        FrameworkRequest.post("/api/product/list", reqRechageBean, callback);
    }
}
