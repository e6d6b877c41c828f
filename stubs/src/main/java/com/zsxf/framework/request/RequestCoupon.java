// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): redeems a
// coupon code.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqCoupon;

public class RequestCoupon {
    public static void checkData(ReqCoupon reqCoupon, StringCallback callback) {
        FrameworkRequest.post("/api/coupon/check", reqCoupon, callback);
    }
}
