package com.tencent.ysdk.module.bugly;

/** Lets the game add its own message and data to a crash report. */
public interface BuglyListener {
    String OnCrashExtMessageNotify();

    byte[] OnCrashExtDataNotify();
}
