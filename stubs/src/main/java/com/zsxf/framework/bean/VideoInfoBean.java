// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): one content
// row: an article (title, description) or a prompt template (params1 format, params2 hint,
// params3 writing type).
package com.zsxf.framework.bean;

public class VideoInfoBean {
    private String videoId;
    private String title;
    private String description;
    private String params1;
    private String params2;
    private String params3;

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getParams1() {
        return params1;
    }

    public String getParams2() {
        return params2;
    }

    public String getParams3() {
        return params3;
    }
}
