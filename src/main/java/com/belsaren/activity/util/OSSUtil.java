/*
 * Builds the object storage client and the upload requests for pictures. OSSInit points an
 * OSSClient at the app's own server over plain HTTP with fixed key credentials. OSSRequest wraps a
 * byte array in a put request for the fixed bucket, and the caller then sends that request through
 * the client.
 */
package com.belsaren.activity.util;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.belsaren.activity.data.source.RxService;

import java.util.Collections;

/**
 * The object storage client for picture uploads. Objects go to {@link #BUCKET} on the app's
 * server, addressed path style: PUT http://SERVER/BUCKET/objectKey.
 */
public class OSSUtil {

    public static final String BUCKET = "belsaren-images";
    private static final String ACCESS_KEY_ID = "app-access-key-id";
    private static final String ACCESS_KEY_SECRET = "app-access-key-secret";

    public static OSS OSSInit(Context context) {
        String endpoint = "http://" + RxService.SERVER;
        ClientConfiguration conf = new ClientConfiguration();
        // Path style puts the bucket in the URL path rather than in the host name, which an
        // endpoint addressed by the server's own host needs.
        conf.setPathStyleAccessEnable(true);
        // Listing the endpoint's host here keeps the client from treating it as a custom domain
        // bound to one bucket.
        conf.setCustomCnameExcludeList(Collections.singletonList(Uri.parse(endpoint).getHost()));
        return new OSSClient(context, endpoint,
                new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET), conf);
    }

    public static PutObjectRequest OSSRequest(String objectKey, byte[] data) {
        return new PutObjectRequest(BUCKET, objectKey, data);
    }
}
