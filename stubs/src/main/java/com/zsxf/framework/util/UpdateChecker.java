// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): the update check.
// No app store or download server stands behind it, so it always finds this version current.
package com.zsxf.framework.util;

import android.content.Context;
import android.util.Log;

import com.zsxf.framework.bean.req.ReqVersion;

public class UpdateChecker {
    private static final String TAG = "UpdateChecker";

    public static UpdateChecker getInstance(Context context, ReqVersion reqVersion) {
        return new UpdateChecker();
    }

    public void checkForUpdates() {
        Log.d(TAG, "已是最新版本");
    }
}
