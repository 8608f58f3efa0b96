/*
 * Holds the one OkHttpClient the SDK's requests share. A default client exists from the start;
 * config().setHttpClient swaps in the client of a built HttpConfig, and later getClient calls
 * return that one. init does nothing but return the instance.
 */
package com.http.lib;

import android.content.Context;

import com.http.lib.config.HttpConfig;

import okhttp3.OkHttpClient;

/**
 * The SDK's shared HTTP client; config().setHttpClient replaces it with a configured one.
 */
public class HttpClientUtils {
    private static final HttpClientUtils INSTANCE = new HttpClientUtils();
    private final Config config = new Config();

    public static HttpClientUtils getInstance() {
        return INSTANCE;
    }

    public HttpClientUtils init(Context context) {
        return this;
    }

    public Config config() {
        return config;
    }

    public OkHttpClient getClient() {
        return config.client;
    }

    public static class Config {
        /**
         * volatile, so a client swapped on one thread is seen by other threads calling getClient.
         */
        private volatile OkHttpClient client = new OkHttpClient();

        public Config setHttpClient(HttpConfig httpConfig) {
            client = httpConfig.getClient();
            return this;
        }
    }
}
