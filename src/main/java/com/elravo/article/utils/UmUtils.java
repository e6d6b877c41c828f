/*
 * Reads the UMENG_CHANNEL string from the application's manifest meta-data. It returns null when
 * there is no meta-data, when the key is absent, or when the package lookup fails.
 */
package com.elravo.article.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * 渠道号：读取清单中 application 的 meta-data UMENG_CHANNEL。
 */
public class UmUtils {

    private static final String TAG = "UmUtils";

    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getChannelName: " + e);
        }
        return null;
    }
}
