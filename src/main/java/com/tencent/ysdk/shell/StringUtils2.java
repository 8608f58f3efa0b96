package com.tencent.ysdk.shell;

/** String checks of the shell. */
public class StringUtils2 {
    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
