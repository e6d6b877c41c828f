// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): asks for the
// products of a use type and filter codes.
package com.zsxf.framework.bean.req;

public class ReqRechageBean {
    private String appId;
    private String useType;
    private String filterCode;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }

    public void setFilterCode(String filterCode) {
        this.filterCode = filterCode;
    }
}
