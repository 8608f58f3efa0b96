/*
 * Static helpers that read ysdkconf.ini values through the ConfigManager singleton, convert them
 * to booleans or ints and fall back to the given default.
 */
package com.tencent.ysdk.shell;

/**
 * Typed static reads of the ysdkconf.ini settings held by ConfigManager.
 */
public class ConfigManager2 {
    public static String getString(String key, String defValue) {
        return ConfigManager.getInstance().getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        String value = getString(key, null);
        // An unset or empty value gives defValue. Any other text that is not "true"
        // (case-insensitive) gives false, e.g. "yes" is false.
        return value == null || value.isEmpty() ? defValue : Boolean.parseBoolean(value);
    }

    public static int getInt(String key, int defValue) {
        try {
            return Integer.parseInt(getString(key, String.valueOf(defValue)));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
