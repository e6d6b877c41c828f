/*
 * Saves and loads editor drafts as UTF-8 text files. A write creates any missing folders and
 * replaces an existing file. A read returns an empty string whenever the library read yields null.
 */
package com.elravo.article.utils;

import android.util.Log;

import com.blankj.utilcode.util.FileIOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 编辑器草稿的读写
 */
public class TxtUtil {

    private static final String TAG = "TxtUtil";

    /**
     * 把内容写入 filePath 目录下的 fileName，覆盖原有内容
     */
    public static void writeTxtToFile(String content, String filePath, String fileName) {
        File dir = new File(filePath);
        if (!dir.exists()) {
            // mkdirs also creates missing parent folders; its result is not checked, so a failure
            // shows up when the file is opened and is only logged.
            dir.mkdirs();
        }
        // try-with-resources closes the stream even when the write throws.
        try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "writeTxtToFile: " + e);
        }
    }

    /**
     * 读取文件的全部内容，文件不存在时返回空串
     */
    public static String getFileContent(File file) {
        String content = FileIOUtils.readFile2String(file, "UTF-8");
        return content == null ? "" : content;
    }
}
