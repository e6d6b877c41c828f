// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): asks whether
// the user may still publish (upload quota).
package com.zsxf.framework.bean.req;

public class ReqCheckQrcodeLimit {
    private String appId;
    private String token;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
