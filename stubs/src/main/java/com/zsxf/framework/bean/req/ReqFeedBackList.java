// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): a page of this
// device's feedback.
package com.zsxf.framework.bean.req;

public class ReqFeedBackList {
    private String appId;
    private String imei;
    private String pageIndex;
    private String pageSize;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
