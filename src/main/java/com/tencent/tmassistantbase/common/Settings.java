/*
 * Process-wide singleton that reads and writes strings in one private SharedPreferences file,
 * which is looked up again on each call through GlobalUtil's context.
 */
package com.tencent.tmassistantbase.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.tmassistantbase.util.GlobalUtil;

/** The SDK's key-value settings, in SharedPreferences "TMAssistantSettings". */
public class Settings {
    private static final Settings INSTANCE = new Settings();

    public static Settings get() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // GlobalUtil.setContext must have run first; before that the context is null and this call
        // throws.
        return GlobalUtil.getInstance().getContext().getSharedPreferences("TMAssistantSettings", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void set(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }
}
