package com.tencent.ysdk.shell;

/** What starting the acceleration gave: the app store's version, whether it is installed, whether it started. */
public class AccelerateResult {
    public static final AccelerateResult FAILED = new AccelerateResult("", false, false);

    public final String versionName;
    public final boolean installed;
    public final boolean started;

    public AccelerateResult(String versionName, boolean installed, boolean started) {
        this.versionName = versionName;
        this.installed = installed;
        this.started = started;
    }
}
