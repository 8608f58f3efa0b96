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

    /** The form in which shown message ids are stored (see convert), as text. */
    public static String hashMessageId(String messageId) {
        return String.valueOf(convert(messageId));
    }

    /** An int from a string, def when it is not a number. */
    public static int parseInt(String value, int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
