package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

/** Package and manifest lookups. */
public class PackageInfoUtil {

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    /** The manifest's screenOrientation of the named activity of the package, as text. */
    public static String getActivityScreenOrientation(Activity activity, String packageName, String className)
            throws PackageManager.NameNotFoundException {
        ActivityInfo info = activity.getPackageManager().getActivityInfo(new ComponentName(packageName, className), 0);
        return String.valueOf(info.screenOrientation);
    }
}
