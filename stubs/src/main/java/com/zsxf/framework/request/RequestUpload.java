// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): upload records
// and the publish quota.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqCheckQrcodeLimit;
import com.zsxf.framework.bean.req.ReqUploadLogBean;

public class RequestUpload {
    public static void saveLog(ReqUploadLogBean reqUploadLogBean, StringCallback callback) {
        FrameworkRequest.post("/api/upload/saveLog", reqUploadLogBean, callback);
    }

    public static void saveLogJson(ReqUploadLogBean reqUploadLogBean, StringCallback callback) {
        FrameworkRequest.post("/api/upload/saveLogJson", reqUploadLogBean, callback);
    }

    public static void checkLimit(ReqCheckQrcodeLimit reqCheckQrcodeLimit, StringCallback callback) {
        FrameworkRequest.post("/api/upload/checkLimit", reqCheckQrcodeLimit, callback);
    }
}
