// Stand-in for the app factory SDK's OSS settings: read from the SDK's preferences
// ("oss_endpoint", "oss_bucket"), null while either is unset.
package com.gtdev5.geetolsdk.mylibrary.util;

import com.gtdev5.geetolsdk.mylibrary.beans.AliOssBean;

public class o0OoOo0_2 {
    public static AliOssBean OooO0O0() {
        String endpoint = PreferenceUtils.getInstance().getString("oss_endpoint", null);
        String bucketName = PreferenceUtils.getInstance().getString("oss_bucket", null);
        return endpoint == null || bucketName == null ? null : new AliOssBean(endpoint, bucketName);
    }
}
