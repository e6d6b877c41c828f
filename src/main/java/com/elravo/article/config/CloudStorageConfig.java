/*
 * Read-only holder for the storage endpoint, bucket name and access key pair. It has no setters
 * and no explicit constructor, so only the default constructor exists.
 */
package com.elravo.article.config;

/**
 * 对象存储配置，由配置项 app.oss.cloudStorage 的 JSON 解析而来
 */
public class CloudStorageConfig {

    private String endpoint;
    private String bucketName;
    private String accessKeyId;
    private String accessKeySecret;

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }
}
