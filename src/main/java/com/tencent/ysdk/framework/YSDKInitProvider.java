package com.tencent.ysdk.framework;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.ysdk.shell.EventReporter;
import com.tencent.ysdk.shell.framework.AppLifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the SDK with the application: the platform creates this provider (declared in the
 * manifest) before any activity, and it registers the lifecycle tracking, which hands the
 * application to the framework. It also keeps the timings of the init steps until the cold-launch
 * report sends them. The SDK is built in, never loaded as a plugin.
 */
public class YSDKInitProvider extends ContentProvider {
    private static final List<Map<String, String>> statList = new ArrayList<>();

    @Override
    public boolean onCreate() {
        long start = System.currentTimeMillis();
        AppLifecycle.register((Application) getContext().getApplicationContext());
        addStat("provider_register", System.currentTimeMillis() - start);
        return true;
    }

    public static boolean isLoadPlugin() {
        return false;
    }

    /** Records one init step and how long it took. */
    public static synchronized void addStat(String step, long costMs) {
        Map<String, String> stat = new LinkedHashMap<>();
        stat.put("step", step);
        stat.put("cost", String.valueOf(costMs));
        statList.add(stat);
    }

    /** Sends each recorded step as a YSDK_Init_Stat event, once. */
    public static void reportStatList() {
        List<Map<String, String>> stats;
        synchronized (YSDKInitProvider.class) {
            stats = new ArrayList<>(statList);
            statList.clear();
        }
        for (Map<String, String> stat : stats) {
            EventReporter.reportEvent("YSDK_Init_Stat", 0, stat.get("step"), stat);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
