// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): a function of
// the user with its quota (maxNum uses allowed, useNum used).
package com.zsxf.framework.bean;

public class UserFuctionBean {
    private long maxNum;
    private long useNum;

    public long getMaxNum() {
        return maxNum;
    }

    public long getUseNum() {
        return useNum;
    }
}
