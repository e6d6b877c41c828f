// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): reports this
// device.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqAddDevice;

public class RequsetDevice {
    public static void addData(ReqAddDevice reqAddDevice, StringCallback callback) {
        FrameworkRequest.post("/api/device/add", reqAddDevice, callback);
    }
}
