package com.calrivan.health.net;

import okhttp3.OkHttpClient;

/**
 * The app's shared OkHttp client for requests outside the WebService (the Qiniu upload token).
 */
public class NetUtil {
    private static final NetUtil INSTANCE = new NetUtil();
    private final OkHttpClient mClient = new OkHttpClient();

    public static NetUtil getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getHttpClient() {
        return mClient;
    }
}
