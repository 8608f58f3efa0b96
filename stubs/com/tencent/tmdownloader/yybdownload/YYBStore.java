/*
 * Stand-in for the app store (YYB) that the downloader SDK talks to, shared by TMAssistantCallYYB_V1
 * and _V2: it keeps the context and the listeners, and answers from the package manager whether
 * the store app is installed. On this host it is not, so nothing is installed or downloaded
 * through it, and calls that would open the store only log.
 */
package com.tencent.tmdownloader.yybdownload;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class YYBStore {
    static final String STORE_PACKAGE = "com.tencent.android.qqdownloader";
    private final String name;
    private Context context;
    private final List<ITMAssistantCallBackListener> listeners = new CopyOnWriteArrayList<>();

    YYBStore(String name) {
        this.name = name;
    }

    int init(Context context) {
        this.context = context.getApplicationContext();
        return 0;
    }

    /** 0 installed, 1 not installed. */
    int checkInstalled() {
        if (context == null) {
            return 1;
        }
        try {
            context.getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    boolean hasAction(String action) {
        return context != null && new Intent(action).setPackage(STORE_PACKAGE).resolveActivity(context.getPackageManager()) != null;
    }

    boolean register(ITMAssistantCallBackListener listener) {
        return listener != null && !listeners.contains(listener) && listeners.add(listener);
    }

    boolean unregister(ITMAssistantCallBackListener listener) {
        return listeners.remove(listener);
    }

    void open(String what) {
        Log.i("YYBStore", name + " " + what + (checkInstalled() == 0 ? ": store installed" : ": store not installed, nothing opened"));
    }

    void destroy() {
        listeners.clear();
        context = null;
    }
}
