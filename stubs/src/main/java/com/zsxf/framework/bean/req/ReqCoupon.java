// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): a coupon code
// to redeem.
package com.zsxf.framework.bean.req;

public class ReqCoupon {
    private String appId;
    private String coupon;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }
}
