// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): one feedback
// entry of this device, as listed by RequsetFeedBack.getData.
package com.zsxf.framework.bean;

public class FeedBackBean {
    private String feedBack;
    private String reply;
    private String createTime;

    public String getFeedBack() {
        return feedBack;
    }

    /** The answer to the feedback, "" while none was given. */
    public String getReply() {
        return reply;
    }

    public String getCreateTime() {
        return createTime;
    }
}
