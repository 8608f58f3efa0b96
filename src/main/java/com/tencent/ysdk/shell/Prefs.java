package com.tencent.ysdk.shell;

import com.obratix.android.uo.utils.SPUtils;
import com.tencent.ysdk.shell.framework.FrameworkContext;

/**
 * The shell's key-value store, kept in the app's shared preferences through SPUtils. A value is
 * read back with the type of its default.
 */
public class Prefs {

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        return (T) SPUtils.get(FrameworkContext.getInstance().getContext(), key, defaultValue);
    }

    public static void put(String key, Object value) {
        SPUtils.put(FrameworkContext.getInstance().getContext(), key, value);
    }

    /** Appends the value to the string stored under the key. */
    public static void putString(String key, String value) {
        put(key, get(key, "") + value);
    }
}
