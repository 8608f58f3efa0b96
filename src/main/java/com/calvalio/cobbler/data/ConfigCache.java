/*
 * Keeps the config text in a private preferences file reached through Cobbler's context; before
 * Cobbler.init, put drops the value and get returns null.
 */
package com.calvalio.cobbler.data;

import android.content.Context;

import com.calvalio.cobbler.Cobbler;

/**
 * The last patch config fetched, kept in preferences for when the next fetch fails.
 */
public class ConfigCache {
    private static final String FILE = "cobbler_config";
    private static final String KEY = "config";

    public static void putConfigCache(String config) {
        Context c = Cobbler.getInstance().getContext();
        if (c != null) {
            // apply writes asynchronously; a read right after it sees the new value in memory
            // while the disk write may still be pending.
            c.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(KEY, config).apply();
        }
    }

    public static String getConfigCache() {
        Context c = Cobbler.getInstance().getContext();
        return c == null ? null : c.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(KEY, null);
    }
}
