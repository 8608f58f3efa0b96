package com.tencent.ysdk.shell;

/**
 * Log of the cloud-game login.
 */
public class CgLogger {
    public static void log(String msg) {
        Logger2.debug("YSDK_CG_LOGIN", msg);
    }
}
