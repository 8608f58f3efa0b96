/*
 * Builds an OkHttpClient with 15-second connect and read timeouts plus the given interceptors and
 * event-listener factory, and keeps it together with a name.
 */
package com.http.lib.config;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * A named OkHttp client set-up: its interceptors and event-listener factory.
 */
public class HttpConfig {
    private final String name;
    private final OkHttpClient client;

    private HttpConfig(String name, OkHttpClient client) {
        this.name = name;
        this.client = client;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public static class Builder {
        /**
         * One OkHttp builder per Builder that every setter adds to, so calling setInterceptors
         * twice keeps both sets.
         */
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS);

        public Builder(Context context) {
        }

        public Builder setInterceptors(Interceptor[] interceptors) {
            // Added as application interceptors in array order; a null array throws.
            for (Interceptor i : interceptors) {
                builder.addInterceptor(i);
            }
            return this;
        }

        public Builder setFactory(EventListener.Factory factory) {
            builder.eventListenerFactory(factory);
            return this;
        }

        public HttpConfig build(String name) {
            // Each build makes a fresh client from the builder's settings at that moment.
            return new HttpConfig(name, builder.build());
        }
    }
}
