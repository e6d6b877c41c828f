/*
 * Sets up process-wide services once at startup and exposes them through static accessors.
 * onCreate saves the context and initializes utilcode's Utils before SPUtils stores the channel
 * name. It then gives OkHttpUtils a client with a 10-second connect timeout and a 60-second read
 * timeout, and finally opens article.db and keeps one greenDAO session.
 */
package com.elravo.article;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.elravo.article.entity.dao.DaoMaster;
import com.elravo.article.entity.dao.DaoSession;
import com.elravo.article.greendao.MigrationHelper;
import com.elravo.article.utils.UmUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class App extends Application {

    public static Context context;
    // false while an AI generation runs: ArticleActivity then ignores the back key
    public static boolean flag = true;
    private static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Utils.init(this);
        SPUtils.getInstance().put("app_channel_no", UmUtils.getChannelName(this));
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(60000L, TimeUnit.MILLISECONDS)
                .build());
        // The database is opened last, on the main thread, so getDaoSession returns null if it is
        // called before onCreate finishes.
        daoSession = new DaoMaster(new MigrationHelper(this, "article.db").getWritableDb()).newSession();
    }

    public static Context getContext() {
        return context;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    public static void exitAPP() {
        // Finishes the activities that utilcode tracks; the process itself keeps running.
        ActivityUtils.finishAllActivities();
    }
}
