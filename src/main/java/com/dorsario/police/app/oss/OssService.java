/*
 * Wraps an Alibaba Cloud OSS client together with the bucket it targets. initOSS builds a
 * configured client whose credentials come from the token server named in OssConfig. It returns
 * that client inside a new OssService. The setters let callers replace the client, bucket or
 * callback address afterwards.
 */
package com.dorsario.police.app.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.dorsario.baselib.network.ServerAddress;

public class OssService {

    private static String mResumableObjectKey = "resumableObject";
    private String mCallbackAddress;
    public OSS mOss;
    private String mBucket;

    public OssService(OSS oss, String bucket) {
        this.mOss = oss;
        this.mBucket = bucket;
    }

    public void setBucketName(String bucket) {
        this.mBucket = bucket;
    }

    public void initOss(OSS oss) {
        this.mOss = oss;
    }

    public void setCallbackAddress(String callbackAddress) {
        this.mCallbackAddress = callbackAddress;
    }

    /**
     * 实例化OssService
     */
    public OssService initOSS(Context context, String endpoint, String bucketName) {
        // Both the token server URL and, further down, the endpoint go through
        // ServerAddress.resolve before the client receives them.
        OSSCredentialProvider credentialProvider = new OSSAuthCredentialsProvider(ServerAddress.resolve(OssConfig.STSSERVER));
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        // The application context is passed instead of the given one, so a client created from an
        // Activity does not keep that Activity alive.
        OSS oss = new OSSClient(context.getApplicationContext(), ServerAddress.resolve(endpoint), credentialProvider, conf);
        OSSLog.enableLog();
        // Returns a separate instance, so this object's own mOss and mBucket are left unchanged.
        return new OssService(oss, bucketName);
    }
}
