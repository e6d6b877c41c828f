// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): Alipay payment.
// No payment service stands behind it: every payment answers unpaid through error(), later on the
// main thread.
package com.zsxf.framework.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.resp.RespOrderBean;

public class AlipayUtils {
    private static final String TAG = "AlipayUtils";
    private final NotifyListener listener;

    public AlipayUtils(Activity activity, NotifyListener listener) {
        this.listener = listener;
    }

    public void startPay(RespOrderBean orderBean, RechageBean rechageBean) {
        new Handler(Looper.getMainLooper()).post(() -> listener.error("未支付"));
    }

    /** Tells the server a payment went through; no payment ever does here. */
    public static void notifyOrder(String prepayid) {
        Log.d(TAG, "notifyOrder: " + prepayid);
    }
}
