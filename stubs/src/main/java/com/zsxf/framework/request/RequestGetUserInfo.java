// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): the user of a
// sign-in token.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqUser;

public class RequestGetUserInfo {
    public static void getUserInfo(ReqUser reqUser, StringCallback callback) {
        FrameworkRequest.post("/api/user/info", reqUser, callback);
    }
}
