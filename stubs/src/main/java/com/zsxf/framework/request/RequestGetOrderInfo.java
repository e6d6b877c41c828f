// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): creates an
// order for a product.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqOrderBean;

public class RequestGetOrderInfo {
    public static void getData(ReqOrderBean reqOrderBean, StringCallback callback) {
        FrameworkRequest.post("/api/order/create", reqOrderBean, callback);
    }
}
