// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): asks for the
// user of a token.
package com.zsxf.framework.bean.req;

public class ReqUser {
    private String appId;
    private String token;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
