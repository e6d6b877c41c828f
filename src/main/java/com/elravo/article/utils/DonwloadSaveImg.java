/*
 * Downloads an image from a URL into an "article" folder under the public Pictures directory. It
 * then asks the media scanner to index the file so it shows in the gallery, and shows a toast on
 * success or failure. The download runs asynchronously through OkHttpUtils.
 */
package com.elravo.article.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * 下载图片并保存到相册
 */
public class DonwloadSaveImg {
    private static final String TAG = "DonwloadSaveImg";

    public static void donwloadImg(Context context, String url) {
        // The callbacks run after the download finishes, so they use the application context
        // rather than the passed one, which may be an Activity that has already closed.
        final Context appContext = context.getApplicationContext();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "article");
        dir.mkdirs();
        // 处理后的图片均为 jpg
        String fileName = "article_" + Uri.parse(url).getLastPathSegment().replaceAll("\\.\\w+$", "") + ".jpg";
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(dir.getAbsolutePath(), fileName) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "donwloadImg: " + e);
                Toast.makeText(appContext, "图片保存失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(File response, int id) {
                // This registers the new file with the media store as image/jpeg; the null
                // callback means the code gets no notice when the scan completes.
                MediaScannerConnection.scanFile(appContext, new String[]{response.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
                Toast.makeText(appContext, "图片已保存到相册：" + response.getAbsolutePath(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
