package com.tencent.ysdk.shell;

/**
 * The game's native crash information for crash reports: a() the extra data, b() the extra
 * message. Both are implemented by the game's native library; without it they throw
 * UnsatisfiedLinkError.
 */
public class BuglyNative {
    public static native byte[] a();

    public static native String b();
}
