// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): WeChat Pay. No
// payment service stands behind it: every payment ends unpaid, which it shows as a toast, later on
// the main thread.
package com.zsxf.framework.pay.wxpay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.resp.RespOrderBean;

public class WXPayUtil {
    private static Context context;

    public static void registerApp(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void startPay(RespOrderBean orderBean, RechageBean rechageBean) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show());
    }
}
