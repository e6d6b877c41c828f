/*
 * Wraps an ad SDK to show splash, interstitial, banner and rewarded-video ads for one Activity,
 * and asks a platform ad service which network should serve a rewarded video. The constructor
 * fixes the activity, context and log tag used by most methods, while showVideoAd takes its own
 * copies as parameters. getPlatformAdVideo sends the request, then either initializes the SDK and
 * hands off to showVideoAd or delegates to a common ad helper, and reports completion through
 * VideoListener. Splash and interstitial results go back through StartListener and
 * InterstitialListener. The interstitial object is cached in a field and reused across calls;
 * splash, banner and video ads are created anew on each call.
 */
package com.elravo.article.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.elravo.article.http.ResponseUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.ad.AdCallBackListener;
import com.zsxf.framework.ad.AdCommonUtils;
import com.zsxf.framework.ad.ReqAdParamBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqPlatAdBean;
import com.zsxf.framework.bean.resp.RespPlatAdBean;
import com.zsxf.framework.request.RequestPlatAd;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class AdToponUtils {
    private Activity activity;
    /**
     * Overwritten by every showSplashAd call. The splash callbacks read this field rather than a
     * local, so they always act on the ad from the most recent call.
     */
    private ATSplashAd splashAd;
    private Context context;
    /**
     * Set by onReward and checked when the reward video closes. It is an instance field shared by
     * every showVideoAd call on this object, so showVideoAd sets it false for each new video.
     */
    private boolean isReward  = false;
    private String TAG;

    public AdToponUtils(Activity activity, Context context, String TAG) {
        this.activity = activity;
        this.context = context;
        this.TAG = TAG;
    }

    /**
     * Created on the first showATInterstitialAd call and kept afterwards. Its ad listener is
     * attached only at creation, so it keeps the placement, scenario and InterstitialListener
     * captured from that first call.
     */
    private ATInterstitial mInterstitialAd=null;

    /**
     * Builds a splash ad, sizes it from the container, enters the scenario, then either shows it
     * right away or starts a load whose callback shows it. The container must already have layout
     * params, since their width and height are read before the ad is built.
     */
    public void showSplashAd(String placementId, String scenarioId, FrameLayout mSplashContainer, String adSourceId, StartListener startListener) {
        // Width and height are copied as-is into the local extras. A container using MATCH_PARENT
        // or WRAP_CONTENT therefore passes the negative constants -1 or -2 rather than pixel
        // sizes.
        ViewGroup.LayoutParams mSplashContainerLayoutParams = mSplashContainer.getLayoutParams();
        splashAd = new ATSplashAd(activity, placementId, new ATSplashExListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {
                // When the load finishes but the ad is not ready, StartListener.onAdLoaded is the
                // only signal sent and nothing is shown. When the ad is ready, the caller's
                // onAdLoaded is not called at all.
                if (!splashAd.isAdReady()) {
                    startListener.onAdLoaded(splashAd);
                    return;
                }
                // The ad is shown here only when isTimeout is false. When isTimeout is true, this
                // callback shows nothing and calls no listener method.
                if (!isTimeout) {
                    splashAd.show(activity, mSplashContainer);
                }
            }

            @Override
            public void onAdLoadTimeout() {
                // Forwards the timeout to the caller; no show attempt is made from this callback.
                startListener.onAdLoadTimeout(splashAd);
            }

            @Override
            public void onNoAdError(AdError adError) {
                Log.i(TAG, "onNoAdError---------:" + adError.getFullErrorInfo());
                // The full error text is logged before the caller is told there is no ad, so the
                // reason survives even if the caller discards it.
                startListener.onNoAdError(splashAd);
            }

            @Override
            public void onAdShow(ATAdInfo entity) {
                Log.i(TAG, "onAdShow:\n" + entity.toString());
            }

            @Override
            public void onAdClick(ATAdInfo entity) {
                Log.i(TAG, "onAdClick:\n" + entity.toString());

            }

            @Override
            public void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo atSplashAdExtraInfo) {
                Log.i(TAG, "onAdDismiss type:" + atSplashAdExtraInfo.getDismissType() + "\n" + entity.toString());
                // The caller's onAdDismiss runs after every dismissal; the dismiss type is only
                // logged and does not change the path taken.
                startListener.onAdDismiss(splashAd);

            }

            @Override
            public void onDeeplinkCallback(ATAdInfo entity, boolean isSuccess) {
            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo adInfo, ATNetworkConfirmInfo networkConfirmInfo) {
            }
        }, 5000, adSourceId);

        Map<String, Object> localMap = new HashMap<String, Object>();
        localMap.put("key_width", mSplashContainerLayoutParams.width);
        localMap.put("key_height", mSplashContainerLayoutParams.height);
        // Local extras are set before either the show or the load below, so both paths see the
        // container size.
        splashAd.setLocalExtra(localMap);
        // Runs before the ready check, so the scenario entry precedes both the immediate show and
        // the show that follows loading.
        ATSplashAd.entryAdScenario(placementId, scenarioId);
        // The source status listener only logs bidding and load events for each ad source; it
        // changes no state and calls no caller listener.
        splashAd.setAdSourceStatusListener(new ATAdSourceStatusListener() {
            @Override
            public void onAdSourceBiddingAttempt(@NonNull ATAdInfo atAdInfo) {
                Log.i(TAG, "onAdSourceBiddingAttempt: " + atAdInfo.toString());
            }

            @Override
            public void onAdSourceBiddingFilled(@NonNull ATAdInfo atAdInfo) {
                Log.i(TAG, "onAdSourceBiddingFilled: " + atAdInfo.toString());
            }

            @Override
            public void onAdSourceBiddingFail(@NonNull ATAdInfo atAdInfo, @NonNull AdError adError) {
                Log.i(TAG, "onAdSourceBiddingFail Info: " + atAdInfo.toString());
                Log.i(TAG, "onAdSourceBiddingFail error: " + adError.getFullErrorInfo());
            }

            @Override
            public void onAdSourceAttempt(@NonNull ATAdInfo atAdInfo) {
                Log.i(TAG, "onAdSourceAttempt: " + atAdInfo.toString());
            }

            @Override
            public void onAdSourceLoadFilled(@NonNull ATAdInfo atAdInfo) {
                Log.i(TAG, "onAdSourceLoadFilled: " + atAdInfo.toString());
            }

            @Override
            public void onAdSourceLoadFail(@NonNull ATAdInfo atAdInfo, @NonNull AdError adError) {
                Log.i(TAG, "onAdSourceLoadFail Info: " + atAdInfo.toString());
                Log.i(TAG, "onAdSourceLoadFail error: " + adError.getFullErrorInfo());

            }
        });

        // An ad already cached as ready skips the network request; otherwise loadAd starts one and
        // onAdLoaded finishes the job.
        if (splashAd.isAdReady()) {
            Log.i(TAG, "SplashAd is ready to show.");

            // Posting to the main looper with a 10 ms delay means the show happens on the main
            // thread after showSplashAd has returned, not inside it.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    splashAd.show(activity, mSplashContainer);
                }
            }, 10);
        } else {
            Log.i(TAG, "SplashAd isn't ready to show, start to request.");
            splashAd.loadAd();
        }
    }

    /**
     * Loads an interstitial and shows it as soon as it is ready. Each call starts a new load on
     * the cached ad and replaces the download and source status listeners, while the ad listener
     * set at creation stays in place.
     */
    public void showATInterstitialAd(String placementId, String scenarioId, InterstitialListener interstitialListener) {
        if(mInterstitialAd==null){
            mInterstitialAd = new ATInterstitial(context, placementId);
            mInterstitialAd.setAdListener(new ATInterstitialListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    // The scenario entry happens on each successful load, just before the ready
                    // check, using the scenarioId captured when the ad was first created.
                    ATInterstitial.entryAdScenario(placementId,scenarioId);
                    if (mInterstitialAd.isAdReady()) {
                        // The caller hears onAdLoaded before show is requested; if the ad is not
                        // ready, neither happens.
                        interstitialListener.onAdLoaded(mInterstitialAd);
                        mInterstitialAd.show(activity);
                    }
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    // A load failure is only logged; the caller's InterstitialListener gets no
                    // call for it.
                    Log.e(TAG, "onInterstitialAdLoadFail:" + adError.getFullErrorInfo());
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo entity) {

                }

                @Override
                public void onInterstitialAdShow(ATAdInfo entity) {

                }

                @Override
                public void onInterstitialAdClose(ATAdInfo entity) {

                }


                @Override
                public void onInterstitialAdVideoStart(ATAdInfo entity) {

                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo entity) {

                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    Log.e(TAG, "onInterstitialAdVideoError:" + adError.getFullErrorInfo());
                    // A video playback error is the only path that reports onNoAdError to the
                    // caller.
                    interstitialListener.onNoAdError(mInterstitialAd);
                }
            });
        }

        // The load starts before this call's download and source status listeners are attached
        // below.
        mInterstitialAd.load();
        // Download callbacks log the state and byte counts of app downloads started from the ad,
        // at error level; none of them reach the caller.
        mInterstitialAd.setAdDownloadListener(new ATAppDownloadListener() {
            @Override
            public void onDownloadStart(ATAdInfo entity, long totalBytes, long currBytes, String fileName, String appName) {
                Log.e(TAG, "ATAdInfo:" + entity.toString() +
                        "\n" + "onDownloadStart: totalBytes: " + totalBytes +
                        "\ncurrBytes:" + currBytes +
                        "\nfileName:" + fileName +
                        "\nappName:" + appName);
            }

            @Override
            public void onDownloadUpdate(ATAdInfo entity, long totalBytes, long currBytes, String fileName, String appName) {
                Log.e(TAG, "ATAdInfo:" + entity.toString() +
                        "\n" + "onDownloadUpdate: totalBytes: " + totalBytes +
                        "\ncurrBytes:" + currBytes +
                        "\nfileName:" + fileName +
                        "\nappName:" + appName);
            }

            @Override
            public void onDownloadPause(ATAdInfo entity, long totalBytes, long currBytes, String fileName, String appName) {
                Log.e(TAG, "ATAdInfo:" + entity.toString() +
                        "\n" + "onDownloadPause: totalBytes: " + totalBytes +
                        "\ncurrBytes:" + currBytes +
                        "\nfileName:" + fileName +
                        "\nappName:" + appName);
            }

            @Override
            public void onDownloadFinish(ATAdInfo entity, long totalBytes, String fileName, String appName) {
                Log.e(TAG, "ATAdInfo:" + entity.toString() +
                        "\n" + "onDownloadFinish: totalBytes: " + totalBytes +
                        "\nfileName:" + fileName +
                        "\nappName:" + appName);
            }

            @Override
            public void onDownloadFail(ATAdInfo entity, long totalBytes, long currBytes, String fileName, String appName) {
                Log.e(TAG, "ATAdInfo:" + entity.toString() +
                        "\n" + "onDownloadFail: totalBytes: " + totalBytes +
                        "\ncurrBytes:" + currBytes +
                        "\nfileName:" + fileName +
                        "\nappName:" + appName);
            }

            @Override
            public void onInstalled(ATAdInfo entity, String fileName, String appName) {
                Log.e(TAG, "ATAdInfo:" + entity.toString() +
                        "\n" + "onInstalled:" +
                        "\nfileName:" + fileName +
                        "\nappName:" + appName);
            }
        });

        // Logs bidding and load events per ad source only, in the same way as the splash listener.
        mInterstitialAd.setAdSourceStatusListener(new ATAdSourceStatusListener() {

            @Override
            public void onAdSourceBiddingAttempt(@NonNull ATAdInfo atAdInfo) {
                Log.i(TAG, "onAdSourceBiddingAttempt: " + atAdInfo.toString());
            }

            @Override
            public void onAdSourceBiddingFilled(@NonNull ATAdInfo atAdInfo) {
                Log.i(TAG, "onAdSourceBiddingFilled: " + atAdInfo.toString());
            }

            @Override
            public void onAdSourceBiddingFail(@NonNull ATAdInfo atAdInfo, @NonNull AdError adError) {
                Log.i(TAG, "onAdSourceBiddingFail Info: " + atAdInfo.toString());
                Log.i(TAG, "onAdSourceBiddingFail error: " + adError.getFullErrorInfo());
            }

            @Override
            public void onAdSourceAttempt(@NonNull ATAdInfo atAdInfo) {
                Log.i(TAG, "onAdSourceAttempt: " + atAdInfo.toString());
            }

            @Override
            public void onAdSourceLoadFilled(@NonNull ATAdInfo atAdInfo) {
                Log.i(TAG, "onAdSourceLoadFilled: " + atAdInfo.toString());
            }

            @Override
            public void onAdSourceLoadFail(@NonNull ATAdInfo atAdInfo, @NonNull AdError adError) {
                Log.i(TAG, "onAdSourceLoadFail Info: " + atAdInfo.toString());
                Log.i(TAG, "onAdSourceLoadFail error: " + adError.getFullErrorInfo());

            }
        });
    }

    /**
     * Creates a new banner view on each call, adds it to the given layout and then loads it, so
     * the view sits in the layout before any ad arrives. Repeated calls add more banners to the
     * same layout.
     */
    public void showBanner(String placementId, FrameLayout layout) {
        ATBannerView mBannerView = new ATBannerView(context);
        mBannerView.setPlacementId(placementId);


        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // The width is the display width in pixels from the activity's resources, for example 1080
        // on a 1080-pixel-wide screen, regardless of the layout's own width.
        int width = dm.widthPixels;

        mBannerView.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams. WRAP_CONTENT));
        layout.addView(mBannerView);
        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                Log.e(TAG, "onBannerLoaded: "+"showBanner");

            }

            @Override
            public void onBannerFailed(AdError adError) {
                // The failure is logged under a fixed tag rather than TAG; nothing is removed from
                // the layout on failure.
                Log.d("PlayActivity", "onBannerFailed:" + "showBanner" + adError.getFullErrorInfo());
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                Log.d(TAG, "onBannerClicked: "+"showBanner");
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                Log.d(TAG, "onBannerShow: "+"showBanner");

            }
            @Override
            public void onBannerClose(ATAdInfo entity) {
                Log.d(TAG, "onBannerClose: "+"showBanner");
                // On close the banner removes itself from whatever parent holds it; the view is
                // not kept or reused afterwards.
                if(mBannerView!=null&&mBannerView.getParent()!=null){
                    ((ViewGroup)mBannerView.getParent()).removeView(mBannerView);
                }

            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
                Log.d(TAG, "onBannerAutoRefreshed:"+"showBanner ");
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Log.d(TAG, "onBannerAutoRefreshFail: "+"showBanner");
                Log.e("PlayActivity", "onBannerAutoRefreshFail:" + adError.getFullErrorInfo());

            }
        });
        // Loading is the last step, after the listener is attached, so no load callback can be
        // missed.
        mBannerView.loadAd();
    }

    /**
     * Asks the platform ad service which network and code should serve a rewarded video, then
     * plays it through that network. When the request fails or the response is unusable, it shows
     * a toast and calls onSuccess anyway, so the guarded feature still runs without an ad.
     */
    public void getPlatformAdVideo(VideoListener videoListener) {

        try {
            ReqPlatAdBean reqPlatAdBean = new ReqPlatAdBean();
            reqPlatAdBean.setAdType("video");
            reqPlatAdBean.setAppId("article");
            reqPlatAdBean.setAdsenseCode("YOUR_ADSENSE_CODE");
            // The channel number is read from SPUtils under app_channel_no, with the literal shown
            // here used when the key is absent; the other request fields are fixed values.
            reqPlatAdBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            reqPlatAdBean.setAppCode("1.1.7");
            RequestPlatAd.getAdsenseData(reqPlatAdBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "ERROR:" + e.getMessage());
                    ToastUtils.showShort("获取广告失败，功能直接使用");
                    if (videoListener!=null){
                        // A network or request error is treated as no ad: the feature is unlocked
                        // directly after the toast.
                        videoListener.onSuccess();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    // The raw body is unwrapped by getRealResponse first; the success check and
                    // the JSON parsing both operate on the unwrapped string.
                    response = ResponseBaseUtils.getRealResponse(response);

                    Log.d(TAG, "返回" + response);
                    if (ResponseUtils.isSuccess(response)) {
                        RespPlatAdBean respBean = new Gson().fromJson(response, RespPlatAdBean.class);
                        // A success status without a data object is handled like a failed request:
                        // a toast, then onSuccess so the feature proceeds.
                        if (respBean == null || respBean.getData() == null) {
                            ToastUtils.showShort("获取广告失败，功能直接使用");
                            if (videoListener!=null){
                                videoListener.onSuccess();
                            }
                            return;
                        }

                        ReqAdParamBean retparams = respBean.getData();
                        // A case-insensitive match on the platform name selects the SDK path in
                        // this class; any other platform value goes to AdCommonUtils.
                        if (StringUtils.equalsIgnoreCase(respBean.getData().getAdPlatform(), "toponad")) {
                            // Personalized ads are enabled and the SDK is initialized with the
                            // response's app id and remark before the video is requested; this
                            // runs again on every call that takes this path.
                            ATSDK.setPersonalizedAdStatus(1);
                            ATSDK.init(context, respBean.getData().getAdAppId(), respBean.getData().getRemark());
                            // This object's activity, context and TAG are passed as the explicit
                            // arguments, and the response's ad code id becomes the placement.
                            showVideoAd(activity,context,respBean.getData().getAdCodeId(),TAG, videoListener);
                        } else {
                            // The shared helper shows the ad itself. Only its success callback can
                            // unlock the feature, and only when the response's reward flag is
                            // valid; fail, error and timeout show a retry toast without calling
                            // videoListener, and close does nothing.
                            AdCommonUtils.sendAdRequest(retparams, context, activity, null,new AdCallBackListener() {
                                @Override
                                public void success(String msg) {
                                    Log.d(TAG, "----------- success:----------- ");
                                    Log.d(TAG, "----------- isRewardValid:----------- " + retparams.isRewardValid());
                                    if (videoListener!=null&&retparams.isRewardValid()){
                                        videoListener.onSuccess();
                                    }
                                }

                                @Override
                                public void fail(String msg) {
                                    Log.d(TAG, "----------- fail:----------- ");
                                    ToastUtils.showShort("广告调用失败，请重试");
                                }

                                @Override
                                public void error(String msg) {
                                    Log.d(TAG, "----------- error:----------- ");
                                    Log.d(TAG, "----------- isRewardValid:----------- " + retparams.isRewardValid());
                                    ToastUtils.showShort("广告调用失败，请重试");
                                }

                                @Override
                                public void onTimeout(String msg) {
                                    Log.d(TAG, "----------- onTimeout:----------- ");
                                    ToastUtils.showShort("广告调用超时，请重试");
                                }

                                @Override
                                public void close(String msg) {
                                    Log.d(TAG, "----------- close:----------- ");
                                }

                            });
                        }
                    } else {
                        // A non-success status takes the same fallback as a network error: a
                        // toast, then onSuccess.
                        ToastUtils.showShort("获取广告失败，功能直接使用");
                        if (videoListener!=null){
                            videoListener.onSuccess();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions reaching this catch are only logged; videoListener is not called, so the
            // caller gets no result on this path.
            e.printStackTrace();
            Log.d(TAG, "getPlatformAd" + e.getMessage());
        }
    }
    /**
     * Loads a rewarded video for the placement and shows it once loaded; videoListener.onSuccess
     * fires only when the video closes after onReward. The activity, context and TAG parameters
     * hide the fields of the same names, so the listener uses the values passed in.
     */
    public void showVideoAd(Activity activity, Context context, String placementId, String TAG, VideoListener videoListener){
        isReward = false;
        // A new ad object is made per call and is referenced only by its own listener, so earlier
        // calls' ads are not reused.
        ATRewardVideoAd mRewardVideoAd= new ATRewardVideoAd(context, placementId);
            mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    Log.e(TAG, "onRewardedVideoAdLoaded:");
                    // Showing is gated on readiness; if the ad is not ready here, nothing is shown
                    // and no callback reaches the caller.
                    if (mRewardVideoAd.isAdReady()) {
                        mRewardVideoAd.show(activity);
                    }
                }

                @Override
                public void onRewardedVideoAdFailed(AdError adError) {
                    Log.e(TAG, "onRewardedVideoAdFailed:" + adError.getFullErrorInfo());
                    // Load failure, like play failure below, only shows a toast; videoListener is
                    // not called, so the feature stays locked.
                    ToastUtils.showShort("广告加载失败");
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
                    ToastUtils.showShort("广告加载播放失败");
                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo entity) {
                    Log.e(TAG, "onRewardedVideoAdClosed:\nisReward============" + isReward);
                    // Example: the user watches to the reward point, onReward sets the flag, and
                    // closing then calls onSuccess; closing before the reward leaves the flag
                    // false and nothing is called.
                    if (videoListener!=null&&isReward){
                        videoListener.onSuccess();
                    }
                }

                @Override
                public void onReward(ATAdInfo entity) {
                    Log.e(TAG, "onReward:");
                    isReward=true;
                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                    Log.e(TAG, "onRewardedVideoAdPlayClicked:");
                }
            });
            // The load is started after the listener is set, so onRewardedVideoAdLoaded cannot
            // fire before the listener exists.
            mRewardVideoAd.load();
    }

    /**
     * Splash callbacks: onAdLoaded fires only when a load finishes but the ad is not ready,
     * onAdLoadTimeout on a load timeout, onNoAdError on no fill, and onAdDismiss after a shown ad
     * is dismissed.
     */
    public interface StartListener {
        void onAdDismiss(ATSplashAd splashAd);

        void onAdLoadTimeout(ATSplashAd splashAd);

        void onAdLoaded(ATSplashAd splashAd);

        void onNoAdError(ATSplashAd splashAd);
    }
    /**
     * onAdLoaded comes right before the interstitial is shown; onNoAdError comes only on a video
     * playback error, not on a load failure.
     */
    public interface InterstitialListener {
        void onAdLoaded(ATInterstitial interstitialAd);

        void onNoAdError(ATInterstitial interstitialAd);
    }
    /**
     * onSuccess means the guarded feature may run: after a rewarded video that granted its reward,
     * after a success with a valid reward flag from the common helper, or as a fallback when the
     * ad request fails.
     */
    public interface VideoListener{
        void onSuccess();
    }
}
