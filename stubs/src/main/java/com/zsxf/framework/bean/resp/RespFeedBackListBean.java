// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): a page of this
// device's feedback; total counts all of it, as a string.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.FeedBackBean;
import com.zsxf.framework.bean.RespCommon;

import java.util.List;

public class RespFeedBackListBean extends RespCommon {
    private String total;
    private List<FeedBackBean> rows;

    public String getTotal() {
        return total;
    }

    public List<FeedBackBean> getRows() {
        return rows;
    }
}
