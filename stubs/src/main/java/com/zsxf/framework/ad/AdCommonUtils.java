// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): shows an ad of a
// placement. No ad network stands behind it: every request answers "no ad" through fail(), later
// on the main thread, so the app goes on.
package com.zsxf.framework.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class AdCommonUtils {

    public static void sendAdRequest(ReqAdParamBean param, Context context, Activity activity, ViewGroup layout,
                                     AdCallBackListener listener) {
        sendAdRequest(param, context, activity, layout, listener, false);
    }

    public static void sendAdRequest(ReqAdParamBean param, Context context, Activity activity, ViewGroup layout,
                                     AdCallBackListener listener, boolean isScreenOn) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.fail("暂无广告"));
        }
    }
}
