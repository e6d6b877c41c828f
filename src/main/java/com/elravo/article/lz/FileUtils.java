/*
 * Builds paths for export files under the app cache: createCachePath uses the external cache
 * directory, falls back to the internal one when getExternalCacheDir returns null, and makes the
 * named subdirectory; createCacheFile writes text there through TxtUtil and returns the file's
 * absolute path.
 */
package com.elravo.article.lz;

import android.content.Context;

import com.elravo.article.App;
import com.elravo.article.utils.TxtUtil;

import java.io.File;

/**
 * 导出用的缓存目录和文件（应用缓存目录下的子目录，优先外部存储）
 */
public class FileUtils {

    /**
     * 创建缓存子目录，返回其绝对路径
     */
    public static String createCachePath(String dirName) {
        Context context = App.getContext();
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 在缓存子目录下写入文件（UTF-8），返回文件的绝对路径
     */
    public static String createCacheFile(String dirName, String fileName, String content) {
        String dir = createCachePath(dirName);
        TxtUtil.writeTxtToFile(content, dir, fileName);
        return new File(dir, fileName).getAbsolutePath();
    }
}
