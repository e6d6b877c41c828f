// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): a page of
// content rows of a category.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqVideoBean;

public class RequestGetVideo {
    public static void getData(ReqVideoBean reqVideoBean, StringCallback callback) {
        FrameworkRequest.post("/api/video/list", reqVideoBean, callback);
    }
}
