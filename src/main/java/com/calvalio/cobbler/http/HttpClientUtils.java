/*
 * Singleton whose init builds HttpConfig's shared client ahead of first use, and whose doRequest
 * wraps a url in a new Request.
 */
package com.calvalio.cobbler.http;

public class HttpClientUtils {
    private static final HttpClientUtils INSTANCE = new HttpClientUtils();

    public static HttpClientUtils getInstance() {
        return INSTANCE;
    }

    public HttpClientUtils init() {
        HttpConfig.getInstance().getHttpClient();
        return this;
    }

    public static Request doRequest(String url) {
        return new Request(url);
    }
}
