// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): asks for a page
// of content rows of a category.
package com.zsxf.framework.bean.req;

public class ReqVideoBean {
    private String appId;
    private String token;
    private String categoryId;
    private String orderBy;
    private String pageIndex;
    private String pageSize;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
