// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): changes a
// stored cloud article.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqUserOss;

public class RequestUserOss {
    public static void updateData(ReqUserOss reqUserOss, StringCallback callback) {
        FrameworkRequest.post("/api/user/oss/update", reqUserOss, callback);
    }
}
