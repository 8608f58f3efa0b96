package com.tencent.ysdk.framework.dynamic.manager;

import android.content.SharedPreferences;

/** A plugin file as recorded in a SharedPreferences file; the callers need its version. */
public class PluginFileInfo {
    private int versionCode;

    /** Null when the preferences hold no plugin. */
    public PluginFileInfo readFromSp(SharedPreferences sp) {
        if (sp == null || !sp.contains("plugin_version")) {
            return null;
        }
        versionCode = sp.getInt("plugin_version", 0);
        return this;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
