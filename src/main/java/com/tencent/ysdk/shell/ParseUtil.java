package com.tencent.ysdk.shell;

/**
 * Small conversions of the shell.
 */
public class ParseUtil {
    /** An int from a string, 0 when it is not a number. */
    public static int convert(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String buildModuleMissingMsg(String method) {
        return method + ": module missing";
    }

    public static String booleanToString(boolean value) {
        return value ? "1" : "0";
    }
}
