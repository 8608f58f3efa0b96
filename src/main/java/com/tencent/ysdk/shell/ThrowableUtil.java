/*
 * Renders a throwable's full printStackTrace output, causes included, into one string.
 */
package com.tencent.ysdk.shell;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ThrowableUtil {
    public static String getStackTraceString(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
