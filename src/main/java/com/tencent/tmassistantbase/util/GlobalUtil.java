/*
 * Singleton holding one Context for the SDK helpers; set it before using Settings or NetworkUtil.
 */
package com.tencent.tmassistantbase.util;

import android.content.Context;

/** Holds the application context for the SDK's helpers. */
public class GlobalUtil {
    private static final GlobalUtil INSTANCE = new GlobalUtil();
    private Context context;

    public static GlobalUtil getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        // Prefers the application context so that the singleton does not keep an activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }
}
