package com.tencent.ysdk.shell;

import android.content.pm.PackageInfo;

import com.tencent.ysdk.shell.framework.FrameworkContext;

/** The installed app store's version code, 0 when it is not installed. */
public class YybVersionHelper {
    public static final String PACKAGE = "com.tencent.android.qqdownloader";

    public static int getVersionCode() {
        try {
            PackageInfo info = FrameworkContext.getInstance().getContext().getPackageManager().getPackageInfo(PACKAGE, 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
