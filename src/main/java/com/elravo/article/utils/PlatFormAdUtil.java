/*
 * Fetches an ad configuration from the platform ad service and shows the ad it names, for the
 * splash screen, interstitial ("inscreen"), banner, native and reward-video slots. Each public
 * method fills a ReqPlatAdBean with the app id, app code, stored channel number and an adsense
 * code, sends it through RequestPlatAd.getAdsenseData, unwraps the reply with ResponseBaseUtils
 * and parses it with Gson. A "toponad" platform goes to ATSDK.init and then AdToponUtils or the
 * local reward-video loader; any other platform goes to AdCommonUtils.sendAdRequest. The static
 * fields are shared across calls: getStartAd re-arms flag, goToMainActivity consumes it and
 * detaches splashAd, and destroy detaches mInterstitialAd.
 */
package com.elravo.article.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.elravo.article.App;
import com.elravo.article.config.InitAdConfig;
import com.elravo.article.http.ResponseUtils;
import com.elravo.article.system.DeviceUuidFactory;
import com.elravo.article.ui.activity.MainActivity;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.ad.AdCallBackListener;
import com.zsxf.framework.ad.AdCommonUtils;
import com.zsxf.framework.ad.ReqAdParamBean;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqPlatAdBean;
import com.zsxf.framework.bean.resp.RespPlatAdBean;
import com.zsxf.framework.request.RequestPlatAd;

import okhttp3.Call;

/**
 * Holds only static members and keeps no per-instance state, so all callers share the same splash
 * and interstitial references and the same one-shot flag.
 */
public class PlatFormAdUtil {
    private static final String TAG = "PlatFormAdUtil";

    /**
     * One-shot gate for goToMainActivity. getStartAd sets it true for each splash screen, and the
     * first call sets it false.
     */
    private static boolean flag = true;
    /**
     * The last splash ad handed back by AdToponUtils. It is set only on the "toponad" splash path,
     * so it can still hold an ad from an earlier splash run when a later run takes another path.
     */
    private static ATSplashAd splashAd;
    /**
     * The most recent interstitial from either getScreenAd overload. Each new "toponad"
     * interstitial replaces it, and destroy clears the listeners of whichever one is stored.
     */
    private static ATInterstitial mInterstitialAd;

    /**
     * Leaves the splash screen once, whatever happens. A failed request, an empty reply, any error
     * code, every ad outcome and an exception while building the request all reach
     * goToMainActivity, and the flag turns the repeated calls into a single launch.
     */
    public static void getStartAd(Activity activity, FrameLayout layout) {
        // Re-arms the one-shot gate. Without this reset, a splash screen opened a second time
        // would find flag false from the earlier run, and no call would ever start MainActivity.
        flag = true;
        try {
            ReqPlatAdBean reqPlatAdBean = new ReqPlatAdBean();
            reqPlatAdBean.setAdType("splash");
            reqPlatAdBean.setAppId("article");
            reqPlatAdBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            reqPlatAdBean.setAppCode("1.1.7");
            reqPlatAdBean.setAdsenseCode("1097894570110222336");
            // String.valueOf turns a null UUID into the text "null", so the device number set
            // below is never a null reference.
            String deviceUUid = String.valueOf(DeviceUuidFactory.getInstance(activity).getDeviceUuid());
            String aoid = SPUtils.getInstance().getString("app.aoid");
            // A non-empty stored "app.aoid" takes priority over the device UUID. An empty or
            // missing value keeps the UUID.
            if (!StringUtils.isEmpty(aoid)) {
                deviceUUid = aoid;
            }
            reqPlatAdBean.setDeviceNo(deviceUUid);

            RequestPlatAd.getAdsenseData(reqPlatAdBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A network failure skips the ad entirely. The main screen opens after the
                    // usual one-second delay.
                    Log.e(TAG, "ERROR:" + e.getMessage());
                    goToMainActivity(activity, layout);
                }

                @Override
                public void onResponse(String response, int id) {
                    // The wrapped reply is unwrapped first. The success check and every later Gson
                    // parse read this unwrapped string.
                    response = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(response)) {
                        RespPlatAdBean respPlatAdBean = new Gson().fromJson(response, RespPlatAdBean.class);
                        // A success reply with no data has nothing to show, so the splash screen
                        // moves on at once.
                        if (respPlatAdBean == null || respPlatAdBean.getData() == null) {
                            goToMainActivity(activity, layout);
                            return;
                        }

                        ReqAdParamBean data = respPlatAdBean.getData();
                        // The splash turns the download popup and the permission request off. The
                        // interstitial and banner paths instead switch the popup on.
                        data.setDownloadPopup(false);
                        data.setReqPermission(false);

                        // The platform match ignores case here. getVideoAd compares with
                        // case-sensitive equals.
                        if (StringUtils.equalsIgnoreCase(respPlatAdBean.getData().getAdPlatform(), "toponad")) {
                            ATSDK.setPersonalizedAdStatus(1);

                            // The SDK key is the remark when it is non-empty, otherwise the adKey.
                            // For example, remark "" with adKey "k1" passes "k1"; remark "r1"
                            // passes "r1" and ignores the adKey.
                            ATSDK.init(activity, respPlatAdBean.getData().getAdAppId(), StringUtils.isEmpty(respPlatAdBean.getData().getRemark()) ? respPlatAdBean.getData().getAdKey() : respPlatAdBean.getData().getRemark());
                            // All four callbacks store the ad and call goToMainActivity. Because
                            // the flag is one-shot, whichever arrives first schedules the launch.
                            // When onAdLoaded comes first, the main screen opens one second after
                            // loading, not at dismissal.
                            new AdToponUtils(activity, activity, TAG).showSplashAd(respPlatAdBean.getData().getAdCodeId(), respPlatAdBean.getData().getAdPosition(),layout, respPlatAdBean.getData().getAdSetting(), new AdToponUtils.StartListener() {
                                @Override
                                public void onAdLoaded(ATSplashAd atSplashAd) {
                                    splashAd=atSplashAd;
                                    goToMainActivity(activity, layout);
                                }

                                @Override
                                public void onNoAdError(ATSplashAd atSplashAd) {
                                    splashAd=atSplashAd;
                                    goToMainActivity(activity, layout);
                                }

                                @Override
                                public void onAdLoadTimeout(ATSplashAd atSplashAd) {
                                    splashAd=atSplashAd;
                                    goToMainActivity(activity, layout);
                                }

                                @Override
                                public void onAdDismiss(ATSplashAd atSplashAd) {
                                    splashAd=atSplashAd;
                                    goToMainActivity(activity, layout);

                                }
                            });
                            // Returns so the generic sendAdRequest path below does not also run
                            // for a "toponad" reply.
                            return;
                        }

                        // Handles every other platform. The splash container is cleared before the
                        // delayed launch is scheduled. close leaves the screen as it is, because
                        // one of the other four outcomes already navigates.
                        AdCommonUtils.sendAdRequest(data, activity, activity, layout, new AdCallBackListener() {
                            @Override
                            public void success(String msg) {
                                if (layout != null) layout.removeAllViews();
                                goToMainActivity(activity, layout);
                                show("splash success");
                            }

                            @Override
                            public void fail(String msg) {
                                layout.removeAllViews();
                                goToMainActivity(activity, layout);
                                show("splash fail is= " + msg);
                            }

                            @Override
                            public void error(String msg) {
                                layout.removeAllViews();
                                goToMainActivity(activity, layout);
                                show("splash error");
                            }

                            @Override
                            public void onTimeout(String msg) {
                                layout.removeAllViews();
                                goToMainActivity(activity, layout);
                                show("splash timeout");
                            }

                            @Override
                            public void close(String msg) {
                            }
                        }, false);
                    } else {
                        // A non-success reply is read again for its code alone. Only "66" and "77"
                        // lead to an ad; any other code leaves the splash screen directly.
                        RespCommon respCommon = new Gson().fromJson(response, RespCommon.class);
                        if ("66".equals(respCommon.getCode())) {
                            // Code "66" builds a fresh "customad" splash request with no server
                            // data. All five outcomes, close included, go to goToMainActivity,
                            // where the flag collapses them into one launch.
                            ReqAdParamBean reqAdParamBean = new ReqAdParamBean();
                            reqAdParamBean.setDownloadPopup(false);
                            reqAdParamBean.setReqPermission(false);
                            reqAdParamBean.setAdType("splash");
                            reqAdParamBean.setAdPlatform("customad");
                            AdCommonUtils.sendAdRequest(reqAdParamBean, activity, activity, layout, new AdCallBackListener() {
                                @Override
                                public void success(String msg) {
                                    Log.e(TAG, "success: ");
                                    goToMainActivity(activity, layout);
                                }

                                @Override
                                public void fail(String msg) {
                                    Log.e(TAG, "fail: ");
                                    goToMainActivity(activity, layout);
                                }

                                @Override
                                public void error(String msg) {
                                    Log.e(TAG, "error: ");
                                    goToMainActivity(activity, layout);
                                }

                                @Override
                                public void onTimeout(String msg) {
                                    Log.e(TAG, "onTimeout: ");
                                    goToMainActivity(activity, layout);
                                }

                                @Override
                                public void close(String msg) {
                                    Log.e(TAG, "close: ");
                                    goToMainActivity(activity, layout);
                                }
                            });
                        } else if ("77".equals(respCommon.getCode())) {
                            // Code "77" carries ad data inside an error reply. That data is passed
                            // on unchanged, so the popup and permission switches forced off in the
                            // success branch keep their server values here.
                            RespPlatAdBean respAdSenseBean = new Gson().fromJson(response, RespPlatAdBean.class);
                            if (respAdSenseBean == null || respAdSenseBean.getData() == null) {
                                goToMainActivity(activity, layout);
                            } else {
                                ReqAdParamBean reqAdParamBean = respAdSenseBean.getData();
                                AdCommonUtils.sendAdRequest(reqAdParamBean, activity, activity, layout, new AdCallBackListener() {
                                    @Override
                                    public void success(String msg) {
                                        goToMainActivity(activity, layout);
                                    }

                                    @Override
                                    public void fail(String msg) {
                                        goToMainActivity(activity, layout);
                                    }

                                    @Override
                                    public void error(String msg) {
                                        goToMainActivity(activity, layout);
                                    }

                                    @Override
                                    public void onTimeout(String msg) {
                                        goToMainActivity(activity, layout);
                                    }

                                    @Override
                                    public void close(String msg) {
                                        goToMainActivity(activity, layout);
                                    }
                                });
                            }
                        } else {
                            // Every code other than "66" and "77" ends here without showing an ad.
                            Log.e(TAG, "onResponse:原先逻辑 ");

                            goToMainActivity(activity, layout);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Covers failures while the request is built or sent, for example reading the device
            // UUID, so even then the splash screen still moves on.
            e.printStackTrace();
            Log.d(TAG, "getPlatformAd" + e.getMessage());
            goToMainActivity(activity, layout);
        }
    }

    /**
     * Fire-and-forget interstitial with no caller feedback. It returns at once when ads are
     * switched off or the user is VIP. Network errors, empty data and unknown codes are logged or
     * dropped silently.
     */
    public static void getScreenAd(Activity activity, String position, boolean isScreenOn) {
        try {
            // Both gates are checked before any request. A disabled ad flag or a VIP user means no
            // network call is made.
            if (!InitAdConfig.isOpenFlag() || ResponseUtils.isVipUser()) return;
            ReqPlatAdBean reqPlatAdBean = new ReqPlatAdBean();
            reqPlatAdBean.setAppCode("1.1.7");
            reqPlatAdBean.setAppId("article");
            reqPlatAdBean.setAdType("inscreen");
            reqPlatAdBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "xiaomi"));
            reqPlatAdBean.setAdsenseCode("1097894602075013120");
            // An empty or null position leaves adPosition unset on the request.
            if (!StringUtils.isEmpty(position)) {
                reqPlatAdBean.setAdPosition(position);
            }
            String deviceUUid = String.valueOf(DeviceUuidFactory.getInstance(activity).getDeviceUuid());
            String aoid = SPUtils.getInstance().getString("app.aoid");
            if (!StringUtils.isEmpty(aoid)) {
                deviceUUid = aoid;
            }
            reqPlatAdBean.setDeviceNo(deviceUUid);
            RequestPlatAd.getAdsenseData(reqPlatAdBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "onError: " + e);
                }

                @Override
                public void onResponse(String response, int id) {
                    response = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(response)) {
                        RespPlatAdBean respAdSenseBean = new Gson().fromJson(response, RespPlatAdBean.class);

                        // Empty data simply ends the call, since there is no caller to notify.
                        if (respAdSenseBean == null || respAdSenseBean.getData() == null) {

                            return;
                        }
                        ReqAdParamBean reqAdParamBean = respAdSenseBean.getData();
                        // Unlike the splash, interstitials allow the download popup. The
                        // permission request stays off.
                        reqAdParamBean.setReqPermission(false);
                        reqAdParamBean.setDownloadPopup(true);

                        if (StringUtils.equalsIgnoreCase(respAdSenseBean.getData().getAdPlatform(), "toponad")) {
                            ATSDK.setPersonalizedAdStatus(1);

                            // Here the remark alone is passed as the SDK key, without the adKey
                            // fallback used by getStartAd.
                            ATSDK.init(activity, respAdSenseBean.getData().getAdAppId(), respAdSenseBean.getData().getRemark());

                            // Both outcomes only keep the returned interstitial in
                            // mInterstitialAd, so destroy can detach its listeners later.
                            new AdToponUtils(activity, activity, TAG).showATInterstitialAd(respAdSenseBean.getData().getAdCodeId(), respAdSenseBean.getData().getAdPosition(), new AdToponUtils.InterstitialListener() {
                                @Override
                                public void onAdLoaded(ATInterstitial atInterstitial) {
                                    mInterstitialAd = atInterstitial;

                                }

                                @Override
                                public void onNoAdError(ATInterstitial atInterstitial) {
                                    mInterstitialAd = atInterstitial;

                                }
                            });
                            // Returns so a "toponad" reply is not also sent through the generic
                            // path.
                            return;
                        }
                        // Passes App.context and the activity as separate arguments, and null as
                        // the container, since an interstitial needs no host layout. isScreenOn is
                        // forwarded unchanged.
                        AdCommonUtils.sendAdRequest(reqAdParamBean, App.context, activity, null, new AdCallBackListener() {
                            @Override
                            public void success(String msg) {
                                show(msg);
                            }

                            @Override
                            public void fail(String msg) {
                                show(msg);
                            }

                            @Override
                            public void error(String msg) {
                                show(msg);
                            }

                            @Override
                            public void onTimeout(String msg) {
                                show(msg);
                            }

                            @Override
                            public void close(String msg) {
                            }
                        }, isScreenOn);
                    } else {
                        // Only code "66" gets a fallback here, a "customad" interstitial whose
                        // callbacks are all empty. Code "77" and every other code are ignored,
                        // unlike in the splash flow.
                        RespCommon respCommon = new Gson().fromJson(response, RespCommon.class);
                        if ("66".equals(respCommon.getCode())) {
                            ReqAdParamBean reqAdParamBean = new ReqAdParamBean();
                            reqAdParamBean.setDownloadPopup(false);
                            reqAdParamBean.setReqPermission(false);
                            reqAdParamBean.setAdType("inscreen");
                            reqAdParamBean.setAdPlatform("customad");
                            AdCommonUtils.sendAdRequest(reqAdParamBean, activity, activity, null, new AdCallBackListener() {
                                @Override
                                public void success(String msg) {
                                }

                                @Override
                                public void fail(String msg) {
                                }

                                @Override
                                public void error(String msg) {
                                }

                                @Override
                                public void onTimeout(String msg) {
                                }

                                @Override
                                public void close(String msg) {
                                }
                            });
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request as the three-argument overload, but every outcome is reported to mylistener,
     * which must be non-null because each path calls it without a check. When ads are off or the
     * user is VIP, it reports success("") without any request, so the caller carries on as if the
     * ad had run.
     */
    public static void getScreenAd(Activity activity, String position, boolean isScreenOn, AdCallBackListener mylistener) {
        try {
            if (!InitAdConfig.isOpenFlag() || ResponseUtils.isVipUser()) {
                mylistener.success("");
                return;
            }
            ReqPlatAdBean reqPlatAdBean = new ReqPlatAdBean();
            reqPlatAdBean.setAppCode("1.1.7");
            reqPlatAdBean.setAppId("article");
            reqPlatAdBean.setAdType("inscreen");
            reqPlatAdBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "xiaomi"));
            reqPlatAdBean.setAdsenseCode("1097894602075013120");
            if (!StringUtils.isEmpty(position)) {
                reqPlatAdBean.setAdPosition(position);
            }
            String deviceUUid = String.valueOf(DeviceUuidFactory.getInstance(activity).getDeviceUuid());
            String aoid = SPUtils.getInstance().getString("app.aoid");
            if (!StringUtils.isEmpty(aoid)) {
                deviceUUid = aoid;
            }
            reqPlatAdBean.setDeviceNo(deviceUUid);
            RequestPlatAd.getAdsenseData(reqPlatAdBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // The exception message is passed on, and it may be null.
                    mylistener.error(e.getMessage());
                    Log.e(TAG, "onError: " + e);
                }

                @Override
                public void onResponse(String response, int id) {
                    response = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(response)) {
                        RespPlatAdBean respAdSenseBean = new Gson().fromJson(response, RespPlatAdBean.class);

                        if (respAdSenseBean == null || respAdSenseBean.getData() == null) {
                            // The raw unwrapped reply becomes the error message when the data is
                            // missing.
                            mylistener.error(response);
                            return;
                        }
                        ReqAdParamBean reqAdParamBean = respAdSenseBean.getData();
                        reqAdParamBean.setReqPermission(false);
                        reqAdParamBean.setDownloadPopup(true);

                        if (StringUtils.equalsIgnoreCase(respAdSenseBean.getData().getAdPlatform(), "toponad")) {
                            ATSDK.setPersonalizedAdStatus(1);

                            ATSDK.init(activity, respAdSenseBean.getData().getAdAppId(), respAdSenseBean.getData().getRemark());

                            // A loaded ad reports success("toponad"); an empty fill reports
                            // error("onNoAdError"). Both keep the instance for destroy.
                            new AdToponUtils(activity, activity, TAG).showATInterstitialAd(respAdSenseBean.getData().getAdCodeId(), respAdSenseBean.getData().getAdPosition(), new AdToponUtils.InterstitialListener() {
                                @Override
                                public void onAdLoaded(ATInterstitial atInterstitial) {
                                    mInterstitialAd = atInterstitial;
                                    mylistener.success("toponad");
                                }

                                @Override
                                public void onNoAdError(ATInterstitial atInterstitial) {
                                    mInterstitialAd = atInterstitial;
                                    mylistener.error("onNoAdError");
                                }
                            });
                            return;
                        }
                        // Each generic outcome is logged through show and then forwarded with the
                        // same message. close is forwarded without logging.
                        AdCommonUtils.sendAdRequest(reqAdParamBean, App.context, activity, null, new AdCallBackListener() {
                            @Override
                            public void success(String msg) {
                                show(msg);
                                mylistener.success(msg);
                            }

                            @Override
                            public void fail(String msg) {
                                show(msg);
                                mylistener.fail(msg);
                            }

                            @Override
                            public void error(String msg) {
                                show(msg);
                                mylistener.error(msg);
                            }

                            @Override
                            public void onTimeout(String msg) {
                                show(msg);
                                mylistener.onTimeout(msg);
                            }

                            @Override
                            public void close(String msg) {
                                mylistener.close(msg);
                            }
                        }, isScreenOn);
                    } else {
                        // Every non-success reply, "66" and "77" included, becomes
                        // error(response). No fallback ad is tried in this overload.
                        mylistener.error(response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Banner request into frameLayout. It skips the call when ads are off or the user is VIP. It
     * sends no device number and an empty adsense code, and it ignores network errors.
     */
    public static void getBannerAd(Activity activity, String position, FrameLayout frameLayout, boolean isScreenOn) {
        try {
            if (!InitAdConfig.isOpenFlag() || ResponseUtils.isVipUser()) return;

            ReqPlatAdBean reqPlatAdBean = new ReqPlatAdBean();
            reqPlatAdBean.setAppCode("1.1.7");
            reqPlatAdBean.setAppId("article");
            reqPlatAdBean.setAdType("banner");
            reqPlatAdBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "xiaomi"));
            reqPlatAdBean.setAdsenseCode("");
            if (!StringUtils.isEmpty(position)) {
                reqPlatAdBean.setAdPosition(position);
            }
            RequestPlatAd.getAdsenseData(reqPlatAdBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    response = ResponseBaseUtils.getRealResponse(response);
                    // Logs the full unwrapped reply before the success check, so failures are
                    // still visible in the log.
                    Log.e("聚合SDK banner", response);
                    if (ResponseUtils.isSuccess(response)) {
                        RespPlatAdBean respAdSenseBean = new Gson().fromJson(response, RespPlatAdBean.class);

                        if (respAdSenseBean == null || respAdSenseBean.getData() == null) {

                            return;
                        }

                        ReqAdParamBean reqAdParamBean = respAdSenseBean.getData();
                        reqAdParamBean.setReqPermission(false);
                        reqAdParamBean.setDownloadPopup(true);

                        if (StringUtils.equalsIgnoreCase(respAdSenseBean.getData().getAdPlatform(), "toponad")) {
                            ATSDK.setPersonalizedAdStatus(1);

                            ATSDK.init(activity, respAdSenseBean.getData().getAdAppId(), respAdSenseBean.getData().getRemark());

                            // A "toponad" banner is shown through AdToponUtils.showBanner into the
                            // given container and needs no callback.
                            new AdToponUtils(activity, activity, TAG).showBanner(respAdSenseBean.getData().getAdCodeId(), frameLayout);
                            return;
                        }
                        // Only the exact lowercase "csjad" platform gets a fixed 340×90 size.
                        // Other platforms keep whatever size the server sent.
                        if ("csjad".equals(reqAdParamBean.getAdPlatform())) {
                            reqAdParamBean.setWidth(340);
                            reqAdParamBean.setHeight(90);
                        }
                        AdCommonUtils.sendAdRequest(reqAdParamBean, App.context, activity, frameLayout, new AdCallBackListener() {
                            @Override
                            public void success(String msg) {
                                show(msg);
                            }

                            @Override
                            public void fail(String msg) {
                                show(msg);
                            }

                            @Override
                            public void error(String msg) {
                                show(msg);
                            }

                            @Override
                            public void onTimeout(String msg) {
                                show(msg);
                            }

                            @Override
                            public void close(String msg) {
                            }
                        }, isScreenOn);

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Native ad into layout. Unlike the other slots, it runs with no ad-switch or VIP check and
     * sends no device number. It ignores any reply that is not a success.
     */
    public static void getNativeAd(Activity activity, FrameLayout layout) {
        try {
            ReqPlatAdBean reqPlatAdBean = new ReqPlatAdBean();
            reqPlatAdBean.setAdType("native");
            reqPlatAdBean.setAppId("article");
            reqPlatAdBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            reqPlatAdBean.setAppCode("1.1.7");
            reqPlatAdBean.setAdsenseCode("1097894602075013120");
            RequestPlatAd.getAdsenseData(reqPlatAdBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "ERROR:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    response = ResponseBaseUtils.getRealResponse(response);
                    Log.d(TAG, "返回" + response);
                    if (ResponseUtils.isSuccess(response)) {
                        RespPlatAdBean respAdSenseBean = new Gson().fromJson(response, RespPlatAdBean.class);

                        if (respAdSenseBean == null || respAdSenseBean.getData() == null) {
                            return;
                        }

                        ReqAdParamBean reqAdParamBean = respAdSenseBean.getData();
                        // An exact "csjad" match gets a fixed 320×120 size. This differs from the
                        // 340×90 used for banners.
                        if ("csjad".equals(reqAdParamBean.getAdPlatform())) {
                            reqAdParamBean.setWidth(320);
                            reqAdParamBean.setHeight(120);
                        }
                        // Uses the five-argument overload with a null listener, so this method
                        // never learns whether the native ad loaded.
                        AdCommonUtils.sendAdRequest(reqAdParamBean, activity, activity, layout, null);

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "getPlatformAd" + e.getMessage());
        }
    }

    /**
     * Reward video with a three-way outcome for the caller. success means either ads are off or
     * VIP, so nothing is shown, or a reward was earned. error covers request failures, empty data,
     * any non-success code and closing without a reward. close comes only from the generic path's
     * close callback.
     */
    public static void getVideoAd(Activity activity, AdListener adListener) {
        try {
            if (!InitAdConfig.isOpenFlag() || ResponseUtils.isVipUser()) {
                adListener.success();
                return;
            }
            ReqPlatAdBean reqPlatAdBean = new ReqPlatAdBean();
            reqPlatAdBean.setAdType("video");
            reqPlatAdBean.setAppId("article");
            reqPlatAdBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            reqPlatAdBean.setAppCode("1.1.7");
            reqPlatAdBean.setAdsenseCode("1123193095261782016");
            RequestPlatAd.getAdsenseData(reqPlatAdBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "ERROR:" + e.getMessage());
                    // A network failure is reported as error, so the caller does not wait forever.
                    adListener.error();
                }

                @Override
                public void onResponse(String response, int id) {
                    response = ResponseBaseUtils.getRealResponse(response);
                    Log.d(TAG, "返回" + response);
                    if (ResponseUtils.isSuccess(response)) {
                        RespPlatAdBean respPlatAdBean = new Gson().fromJson(response, RespPlatAdBean.class);
                        if (respPlatAdBean == null || respPlatAdBean.getData() == null) {
                            Log.e(TAG, "onResponse: 1");
                            adListener.error();
                            return;
                        }

                        ReqAdParamBean reqAdParamBean = respPlatAdBean.getData();
                        // Case-sensitive match. For example, "TopOnAd" fails this test and goes to
                        // the generic sendAdRequest path instead.
                        if ("toponad".equals(reqAdParamBean.getAdPlatform())) {
                            ATSDK.setPersonalizedAdStatus(1);

                            // The remark alone is the SDK key here, as in the interstitial and
                            // banner paths.
                            ATSDK.init(activity, respPlatAdBean.getData().getAdAppId(), respPlatAdBean.getData().getRemark());

                            // Display and the reward decision are handed to showTopOnVideoAd,
                            // which reports to the same listener.
                            showTopOnVideoAd(activity, respPlatAdBean.getData().getAdCodeId(), adListener);

                            return;
                        }
                        // For the generic path, fail, error and onTimeout all collapse into
                        // adListener.error; success and close map one to one.
                        AdCommonUtils.sendAdRequest(reqAdParamBean, activity, activity, null, new AdCallBackListener() {
                            @Override
                            public void success(String msg) {
                                Log.e(TAG, "success: ");
                                adListener.success();
                            }

                            @Override
                            public void fail(String msg) {
                                Log.e(TAG, "fail: ");
                                adListener.error();
                            }

                            @Override
                            public void error(String msg) {
                                Log.e(TAG, "error: ");
                                adListener.error();
                            }

                            @Override
                            public void onTimeout(String msg) {
                                Log.e(TAG, "onTimeout: ");
                                adListener.error();
                            }

                            @Override
                            public void close(String msg) {
                                Log.e(TAG, "close: ");
                                adListener.close();
                            }
                        }, false);
                    } else {
                        // Any non-success code, "66" and "77" included, is reported as error with
                        // no fallback ad.
                        Log.e(TAG, "onResponse:2 ");
                        adListener.error();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "getPlatformAd" + e.getMessage());
        }
    }

    //视频
    private static void showTopOnVideoAd(Activity activity,
                                         String mAdUnitId, AdListener adListener) {
        // A one-element array lets the anonymous listener change the reward state that onReward
        // sets and onRewardedVideoAdClosed reads.
        final boolean[] reward = new boolean[]{false};

        // A fresh ad object is made on every call and is held only by the listener closure, not
        // stored in a static field.
        ATRewardVideoAd mRewardVideoAd = new ATRewardVideoAd(activity, mAdUnitId);
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {

            @Override
            public void onRewardedVideoAdLoaded() {
                Log.e(TAG, "onRewardedVideoAdLoaded:");
                // The ad is shown only once the SDK says it is ready, and this happens straight
                // from the load callback.
                if (mRewardVideoAd.isAdReady()) {
                    mRewardVideoAd.show(activity);

                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.e(TAG, "onRewardedVideoAdFailed:" + adError.getFullErrorInfo());
                // Only a load failure reports error here. A playback failure is just logged, so
                // the outcome is decided later when the ad closes.
                adListener.error();
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                Log.e(TAG, "onRewardedVideoAdPlayStart:");
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                Log.e(TAG, "onRewardedVideoAdPlayEnd:");
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                Log.e(TAG, "onRewardedVideoAdPlayFailed:" + adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                Log.e(TAG, "onRewardedVideoAdClosed:");
                // The outcome is decided at close. If onReward fired before the close, the caller
                // gets success; closing early leaves reward[0] false and gives error.
                if (reward[0]) {
                    adListener.success();
                } else {
                    adListener.error();
                }

            }

            @Override
            public void onReward(ATAdInfo entity) {
                Log.e(TAG, "onReward:");
                reward[0] = true;
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                Log.e(TAG, "onRewardedVideoAdPlayClicked:");
            }
        });
        // Starts loading; the ad is shown later from onRewardedVideoAdLoaded.
        mRewardVideoAd.load();

    }

    /**
     * Caller-side result of getVideoAd. Each path in getVideoAd and showTopOnVideoAd reports
     * through one of these three methods.
     */
    public interface AdListener {
        void success();

        void error();

        void close();
    }

    /**
     * Single exit from the splash screen. Every branch of getStartAd ends here, often more than
     * once, so the flag makes sure only the first call schedules a launch. getStartAd sets the
     * flag back to true, so a splash screen opened again later moves on as well. The layout
     * must be non-null, since the delayed task calls removeAllViews on it.
     */
    public static void goToMainActivity(Activity activity, FrameLayout layout) {
        // The first call after getStartAd passes and clears the flag. Later calls in the same
        // splash run do nothing.
        if (flag) {
            flag = false;
            // A Handler made without a Looper binds to the calling thread's Looper, so this needs
            // a thread that has one. The launch runs after 1000 ms.
            new Handler().postDelayed(() -> {
                // Detaches every splash listener before leaving, so no further ad callbacks reach
                // code tied to this splash run. This includes an ad kept from an earlier run.
                if (splashAd != null) {
                    splashAd.setAdListener(null);
                    splashAd.setAdDownloadListener(null);
                    splashAd.setAdSourceStatusListener(null);
                }
                // Starts the main screen, clears the splash container and finishes the splash
                // activity, so Back does not return to it.
                activity.startActivity(new Intent(activity, MainActivity.class));
                layout.removeAllViews();
                activity.finish();
            }, 1000);
        }
    }

    /**
     * Only detaches the stored interstitial's three listeners. The reference itself stays set, and
     * splashAd is left to goToMainActivity.
     */
    public static void destroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdSourceStatusListener(null);
            mInterstitialAd.setAdDownloadListener(null);
            mInterstitialAd.setAdListener(null);
        }
    }

    /**
     * Logs at error level only and shows nothing on screen.
     */
    private static void show(String msg) {
        Log.e(TAG, "show: " + msg);
    }

}
