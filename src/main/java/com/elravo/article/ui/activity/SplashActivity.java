/*
 * Runs the launch screen, which first shows YsDialog and exits the whole app on its error
 * callback. On success it runs InitUmConfig, fires background config requests whose results are
 * stored through SPUtils under their own keys, and resets the daily max_use counter when the
 * stored day has changed. It then asks the server for the ad switch. A value of "0" hands
 * splash_container to PlatFormAdUtil. Any other value, an unsuccessful response, a network error
 * or an exception leads to MainActivity after 2.5 seconds, and flag makes that move happen at most
 * once.
 */
package com.elravo.article.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.elravo.article.App;
import com.elravo.article.R;
import com.elravo.article.config.InitUmConfig;
import com.elravo.article.http.ResponseUtils;
import com.elravo.article.system.DeviceUuidFactory;
import com.elravo.article.utils.PlatFormAdUtil;
import com.elravo.article.utils.StatusBarUtil;
import com.elravo.article.view.YsDialog;
import com.luck.picture.lib.tools.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.request.RequestConfig;
import com.zsxf.framework.util.EmptyUtils;

import java.util.Date;

import okhttp3.Call;

public class SplashActivity extends AppCompatActivity {
    private static final String TAG = "SplashActivity";
    private boolean mForceGoMain;
    /**
     * Both fields are filled from R.id.splash_container: mSplashContainer in onCreate,
     * splash_container in initData.
     */
    private FrameLayout splash_container, mSplashContainer;
    /**
     * Guard for toMainActivity; true until the first navigation.
     */
    private boolean flag = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        StatusBarUtil.transparencyBar(this);
        mSplashContainer = findViewById(R.id.splash_container);
        //底部导航栏颜色
        StatusBarUtil.setNavbarColor(this);
        //设置状态栏颜色
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        // initData runs only from the success callback, so no config requests, counter reset or
        // navigation happen until the dialog reports success.
        YsDialog.showYsDialog(this, new YsDialog.YsDialogListener() {
            @Override
            public void success() {
                initData();
            }

            @Override
            public void error() {
                App.exitAPP();
            }
        });

    }

    private void initData() {
        splash_container = findViewById(R.id.splash_container);
        InitUmConfig.init(this);
        // Each setConfig call starts its own asynchronous request and returns at once; these
        // eleven keys finish in no fixed order and may complete after this activity has moved on.
        setConfig("app.chat.switch");
        setConfig("app.shared.switch");
        setConfig("app.max.use");
        setConfig("app.market.switch");
        setConfig("app.qq.group.switch");
        setConfig("app.wx.group.switch");
        setConfig("app.frequently.switch");
        setConfig("app.filing.switch");
        setConfig("app.vip.service.protocol");
        setConfig("app.renewal.agreement");
        setConfig("beian.name.number");
        // curr_data holds the last day seen in yyyy-MM-dd form; comparing that text with today's
        // tells whether a new day has begun.
        String CURR_DATA = SPUtils.getInstance().getString("curr_data");

        // On first launch nothing is stored, so only today's day is saved and max_use is left
        // untouched.
        if (StringUtils.isEmpty(CURR_DATA)) {
            SPUtils.getInstance().put("curr_data", TimeUtils.date2String(new Date(), "yyyy-MM-dd"));
            Log.e(TAG, "initData: CURR_DATA 重置了");
        } else {
            // When the stored day differs from today, max_use goes back to 0 and the stored day
            // becomes today, making the counter per calendar day on the device clock.
            if (!CURR_DATA.equals(TimeUtils.date2String(new Date(), "yyyy-MM-dd"))) {
                SPUtils.getInstance().put("max_use", 0);
                SPUtils.getInstance().put("curr_data", TimeUtils.date2String(new Date(), "yyyy-MM-dd"));
                Log.e(TAG, "initData: MAX_USE 重置了");
            }
        }

        // Only this request decides when the splash ends; the setConfig results above play no part
        // in navigation.
        getConfigData("app.ad.switch");
    }


    /**
     * Sends one config lookup for configKey and turns the answer into either the start ad or a
     * delayed move to MainActivity.
     */
    private void getConfigData(String configKey) {
        try {
            ReqConfig reqBean = new ReqConfig();

            reqBean.setAppId("article");
            // Channel number comes from stored app_channel_no, with a fixed fallback when none is
            // stored.
            reqBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
            reqBean.setAppCode("1.1.7");

            reqBean.setKeyword(configKey);

            // Appending "" turns a null UUID into the text "null"; the stored app.aoid is used
            // instead whenever it is non-empty.
            String deviceUID = DeviceUuidFactory.getInstance(this).getDeviceUuid() + "";
            String aoid = com.blankj.utilcode.util.SPUtils.getInstance().getString("app.aoid");
            reqBean.setDeviceNo(StringUtils.isEmpty(aoid) ? deviceUID : aoid);
            RequestConfig.getData(reqBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.e("SplashActivity", "ERROR:" + e.getMessage());
                    // A network error still ends the splash through the same delayed navigation.
                    goToMainActivity();
                }

                @Override
                public void onResponse(String response, int id) {
                    String resp = ResponseBaseUtils.getRealResponse(response);

                    if (ResponseUtils.isSuccess(resp)) {
                        Log.d(TAG, resp);
                        ConfigBean configBean = new Gson().fromJson(resp, ConfigBean.class);
                        // Defaults are "-1" for the switch and pay type and "csjad" for ad type.
                        // They survive when the data list is null or empty, and an empty adType
                        // from the server is also replaced by "csjad".
                        String result = "-1";//默认不显示
                        String payType = "-1";
                        String adType = "csjad";//默认广告类型是穿山甲
                        if (configBean != null) {
                            if (configBean.getData() != null && configBean.getData().size() > 0) {
                                result = configBean.getData().get(0).getConfigValue();
                                adType = configBean.getData().get(0).getAdType();
                                payType = configBean.getData().get(0).getPayType();
                                if (EmptyUtils.isEmpty(adType)) {
                                    adType = "csjad";
                                }
                            }
                        }
                        // All three values are written even when only defaults were available.
                        SPUtils.getInstance().put("app.ad.switch", result);
                        SPUtils.getInstance().put("app.ad.type", adType);
                        SPUtils.getInstance().put("app.pay.switch", payType);

                        Log.d(TAG, "getAppAdSwitch result=========== " + result);

                        // Example: configValue "0" shows the start ad and schedules nothing here;
                        // "1" or the default "-1" goes to MainActivity after the delay.
                        if ("0".equals(result)) {
                            PlatFormAdUtil.getStartAd(SplashActivity.this, splash_container);
                        } else {
                            goToMainActivity();
                        }

                    } else {
                        goToMainActivity();
                    }
                }
            });
        } catch (Exception e) {
            // Failures thrown while building or sending the request also fall back to the main
            // screen.
            goToMainActivity();
        }
    }

    /**
     * Fetches one config key and stores the first item's configValue under that same key, or "-1"
     * when the list is empty; errors are only logged and leave any earlier stored value in place.
     */
    private void setConfig(String configKey) {
        try {
            ReqConfig reqBean = new ReqConfig();
            reqBean.setAppId("article");
            reqBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
            reqBean.setAppCode("1.1.7");
            reqBean.setKeyword(configKey);
            RequestConfig.getData(reqBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "onError: " + e);
                }

                @Override
                public void onResponse(String response, int id) {
                    String resp = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(resp)) {
                        ConfigBean configBean = new Gson().fromJson(resp, ConfigBean.class);
                        ConfigBean.DataBean infos = configBean != null && configBean.getData() != null
                                && configBean.getData().size() > 0 ? configBean.getData().get(0) : null;
                        String result = "-1";//默认不显示
                        if (configBean != null) {
                            if (configBean.getData() != null && configBean.getData().size() > 0) {
                                result = configBean.getData().get(0).getConfigValue();
                            }
                        }
                        //对相关字段的值进行存储
                        if (infos != null && configKey.equals("app.frequently.switch")) {
                            SPUtils.getInstance().put("html_url", configBean.getData().get(0).getRemark());
                        }
                        if (infos != null && configKey.equals("beian.name.number")) {
                            SPUtils.getInstance().put("bei_an_number", infos.getConfigValue());
                            SPUtils.getInstance().put("bei_an_name", infos.getRemark());
                        }
                        // Written on every successful response, so an empty data list overwrites
                        // an earlier value with "-1".
                        SPUtils.getInstance().put(configKey, result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void goToMainActivity() {
        // Waits 2500 ms before leaving, so the splash stays up at least that long after the
        // decision.
        new Handler().postDelayed(() -> {
            toMainActivity();
        }, 2500);
    }


    private void toMainActivity() {
        // flag turns false after the first pass, so any later call does nothing.
        if (flag) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            // Empties the container, which may hold ad views, before this activity finishes.
            mSplashContainer.removeAllViews();
            finish();
            flag = false;
        }

    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain = true;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showToast(String msg) {
        // Only writes msg to the error log; nothing appears on screen.
        Log.e("show.xml toast", msg);
    }
}
