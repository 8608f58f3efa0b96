package com.calvalio.cobbler.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The client the patch requests share; each request derives its own timeouts from it.
 */
public class HttpConfig {
    private static final HttpConfig INSTANCE = new HttpConfig();
    private volatile OkHttpClient httpClient;

    public static HttpConfig getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getHttpClient() {
        if (httpClient == null) {
            synchronized (this) {
                if (httpClient == null) {
                    httpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).build();
                }
            }
        }
        return httpClient;
    }
}
