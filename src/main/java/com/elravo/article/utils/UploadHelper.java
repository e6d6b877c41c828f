/*
 * Uploads local files to object storage through the OSS Android SDK. initAccessKey must run first
 * to build the shared client and configuration; until it does, uploadFile returns null. Uploads
 * block the calling thread until they complete, so uploadFile has to be called off the main
 * thread.
 */
package com.elravo.article.utils;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.elravo.article.App;
import com.elravo.article.config.CloudStorageConfig;

import java.util.UUID;

/**
 * 文件上传到对象存储（同步调用）
 */
public class UploadHelper {
    private static final String TAG = "UploadHelper";

    /**
     * Both are set together by initAccessKey and read by every upload; calling initAccessKey again
     * replaces both.
     */
    private static CloudStorageConfig config;
    private static OSS oss;

    public static void initAccessKey(CloudStorageConfig cloudStorageConfig) {
        config = cloudStorageConfig;
        oss = new OSSClient(App.getContext(), config.getEndpoint(),
                new OSSPlainTextAKSKCredentialProvider(config.getAccessKeyId(), config.getAccessKeySecret()),
                new ClientConfiguration());
    }

    /**
     * 上传本地文件，成功返回文件地址（endpoint/bucket/objectKey），失败返回 null
     */
    public static String uploadFile(String path) {
        if (oss == null) {
            Log.e(TAG, "uploadFile: oss not initialized");
            return null;
        }
        String ext = FileUtils.getFileExtension(path);
        // Each key is a dash-free random UUID under article/, so two uploads of the same file get
        // different keys. The file's own extension is kept, or .jpg is used when it has none.
        String objectKey = "article/" + UUID.randomUUID().toString().replace("-", "")
                + (StringUtils.isEmpty(ext) ? ".jpg" : "." + ext);
        try {
            oss.putObject(new PutObjectRequest(config.getBucketName(), objectKey, path));
            // The returned address joins endpoint, bucket and key with slashes, for example
            // endpoint/bucket/article/3f2a….png.
            return config.getEndpoint() + "/" + config.getBucketName() + "/" + objectKey;
        } catch (Exception e) {
            Log.e(TAG, "uploadFile: " + e);
            return null;
        }
    }
}
