/*
 * Returns the app's private files directory, preferring external storage, with a trailing
 * separator added.
 */
package com.elravo.article.utils;

import android.content.Context;

import java.io.File;

public class Utils {

    /**
     * 应用自己的文件目录（优先外部存储），末尾带分隔符，调用方直接拼接文件名。
     */
    public static String getRootDirPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so internal storage
        // is used instead.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
