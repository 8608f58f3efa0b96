/*
 * Builds a client for a single request from a scheme registry and timeout parameters, passes the
 * request to EasyHttpClient.executeForString, and shuts the client's connection manager down
 * afterwards; no client or connection is shared between calls.
 */
package com.obratix.android.uo.api;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.BasicClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Runs one request on a fresh EasyHttpClient (http plain, https through EasySSLSocketFactory) and
 * closes it afterwards. A reply other than 200 throws HttpException("HTTP <code>").
 */
public class HttpManager {
    /**
     * Used for both the connect timeout and the socket read timeout, so a stalled server fails the
     * call after 15 seconds without data.
     */
    public static final int TIMEOUT_MS = 15000;

    public static String executeForString(Context context, HttpRequestBase request) throws IOException, HttpException {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", new EasySSLSocketFactory(), 443));
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
        // BasicClientConnectionManager holds a single connection, which is enough for the one
        // request each client makes.
        EasyHttpClient client = new EasyHttpClient(new BasicClientConnectionManager(registry), params);
        try {
            return client.executeForString(request);
        } finally {
            // Runs in finally, so the connection is released on success and on any exception
            // alike; on success the body has already been read into the returned string.
            client.getConnectionManager().shutdown();
        }
    }
}
