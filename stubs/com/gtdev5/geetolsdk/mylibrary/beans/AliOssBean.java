// Stand-in for the app factory SDK's OSS settings: where the bucket is reached.
package com.gtdev5.geetolsdk.mylibrary.beans;

public class AliOssBean {
    public final String endpoint;
    public final String bucketName;

    public AliOssBean(String endpoint, String bucketName) {
        this.endpoint = endpoint;
        this.bucketName = bucketName;
    }
}
