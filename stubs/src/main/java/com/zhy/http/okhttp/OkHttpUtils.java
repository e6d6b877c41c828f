// Stand-in for okhttputils (com.zhy:okhttputils), which no registry serves: the members the app
// calls, over okhttp3 3.14.9. It also carries the one setting: requests for hosts ending in
// ".example" go to System property "backend.url" + path + query.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static volatile OkHttpUtils mInstance;
    private final OkHttpClient mOkHttpClient;
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    private OkHttpUtils(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient == null ? new OkHttpClient() : okHttpClient;
    }

    public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
        synchronized (OkHttpUtils.class) {
            if (mInstance == null) {
                mInstance = new OkHttpUtils(okHttpClient);
            }
        }
        return mInstance;
    }

    public static OkHttpUtils getInstance() {
        return initClient(null);
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** Points a ".example" host at the backend given by System property "backend.url", if set. */
    public static HttpUrl toBackend(HttpUrl url) {
        String backend = System.getProperty("backend.url");
        if (backend == null || backend.isEmpty() || !url.host().endsWith(".example")) {
            return url;
        }
        String query = url.encodedQuery();
        return HttpUrl.get(backend + url.encodedPath() + (query == null ? "" : "?" + query));
    }
}
