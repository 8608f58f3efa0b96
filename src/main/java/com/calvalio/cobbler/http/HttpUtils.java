/*
 * Static helpers for OkHttp requests: copying headers, encoding parameters as JSON or a form,
 * checking a url, posting work to the main thread and classing status codes.
 */
package com.calvalio.cobbler.http;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HttpUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static okhttp3.Request.Builder appendHeaders(okhttp3.Request.Builder builder, Map<String, String> headers) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            // Entries with a null key or value are skipped rather than passed to the builder;
            // header() replaces an earlier value of the same name instead of adding a second.
            if (e.getKey() != null && e.getValue() != null) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        return builder;
    }

    /**
     * The params as a JSON object body, or as a form when isJson is false.
     */
    public static RequestBody generateRequestBody(Map<String, Object> params, boolean isJson) {
        if (isJson) {
            // The whole map becomes one JSON object, e.g. {a=1} gives {"a":1}.
            return RequestBody.create(new JSONObject(params).toString(), JSON);
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // Each value is turned to text with String.valueOf, so a null value is sent as the
            // text "null".
            form.add(e.getKey(), String.valueOf(e.getValue()));
        }
        return form.build();
    }

    /**
     * Null for an http(s) url, else the reason it can't be used.
     */
    public static Exception checkUrl(String url) {
        // HttpUrl.parse returns null for text that is not a well-formed http or https url.
        if (url == null || HttpUrl.parse(url) == null) {
            return new IllegalArgumentException("bad url: " + url);
        }
        return null;
    }

    public static void runOnUiThread(Runnable runnable) {
        // Builds a new Handler on the main looper each call; the runnable runs later on the main
        // thread, never inline, even when already called from it.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static boolean httpOk(int code) {
        // Only 2xx counts, e.g. 204 is ok but 304 is not.
        return code >= 200 && code < 300;
    }
}
