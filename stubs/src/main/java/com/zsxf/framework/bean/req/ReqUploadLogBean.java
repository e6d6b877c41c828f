// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): an upload
// record: a file url or an article's html, its name and suffix.
package com.zsxf.framework.bean.req;

public class ReqUploadLogBean {
    private String appId;
    private String token;
    private String url;
    private String fileName;
    private String suffix;
    private String requestNo;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }
}
