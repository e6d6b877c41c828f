// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): changes a
// stored cloud article.
package com.zsxf.framework.bean.req;

public class ReqUserOss {
    private String appId;
    private String appCode;
    private String channelNumber;
    private String token;
    private String requestNo;
    private String fileName;
    private String content;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
