package com.base.featureflag;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.http.lib.HttpClientUtils;

import org.json.JSONObject;

import java.util.Iterator;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Feature flags of this game from the flag server. init fetches them in the background and keeps them in
 * preferences, so a flag read before the fetch ends gives the value of the last launch (or the default).
 * The reply is a JSON object whose "data" object maps flag keys to values. The system property
 * BASE_URL_PROPERTY, when set, replaces the base url (a setting that points at another host). The request goes
 * through the SDK's shared HTTP client, so the hot-deploy interceptor adds the common query parameters.
 */
public class FeatureFlagsAPI {
    public static final String BASE_URL_PROPERTY = "featureflag.base.url";
    private static final String FILE = "feature_flags";
    private static final FeatureFlagsAPI INSTANCE = new FeatureFlagsAPI();
    private volatile SharedPreferences prefs;

    public interface OnFinish {
        void onFinish();
    }

    public static FeatureFlagsAPI getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String baseUrl, String path, String buvid, String brand, String model,
                     String osVersion, String uid, String project, String channelId, String merchantId, String version,
                     final OnFinish onFinish) {
        prefs = application.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        HttpUrl base = HttpUrl.parse(System.getProperty(BASE_URL_PROPERTY, baseUrl));
        if (base == null) {
            return;
        }
        final HttpUrl url = base.newBuilder().addPathSegments(path.startsWith("/") ? path.substring(1) : path)
                .addQueryParameter("buvid", buvid).addQueryParameter("brand", brand)
                .addQueryParameter("model", model).addQueryParameter("osVersion", osVersion)
                .addQueryParameter("uid", uid).addQueryParameter("project", project)
                .addQueryParameter("channelId", channelId).addQueryParameter("merchantId", merchantId)
                .addQueryParameter("version", version).build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(url);
                if (onFinish != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onFinish.onFinish();
                        }
                    });
                }
            }
        }, "feature-flags").start();
    }

    private void fetch(HttpUrl url) {
        try (Response response = HttpClientUtils.getInstance().getClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return;
            }
            JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
            if (data == null) {
                return;
            }
            SharedPreferences.Editor editor = prefs.edit();
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                editor.putString(key, data.optString(key));
            }
            editor.apply();
        } catch (Exception ignored) {
        }
    }

    public String getFeatureFlagByKey(String key, String defaultValue) {
        SharedPreferences p = prefs;
        return p == null ? defaultValue : p.getString(key, defaultValue);
    }
}
