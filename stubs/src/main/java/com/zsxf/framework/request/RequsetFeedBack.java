// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): sends feedback
// and lists this device's feedback.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqFeedBack;
import com.zsxf.framework.bean.req.ReqFeedBackList;

public class RequsetFeedBack {
    public static void addData(ReqFeedBack reqFeedBack, StringCallback callback) {
        FrameworkRequest.post("/api/feedback/add", reqFeedBack, callback);
    }

    public static void getData(ReqFeedBackList reqFeedBackList, StringCallback callback) {
        FrameworkRequest.post("/api/feedback/list", reqFeedBackList, callback);
    }
}
