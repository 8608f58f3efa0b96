/*
 * Reads the app's label and version name for the context's own package, and reads the
 * YSDK_SOURCE_ID and YSDK_CHANNEL_NAME meta-data of any named package. Both meta-data getters
 * share one lookup that never returns null: an unknown package or a manifest without meta-data
 * gives an empty Bundle, so the getters fall back to 0 and "".
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's name and version, and the source id and channel name it declares as meta-data
 * (YSDK_SOURCE_ID, YSDK_CHANNEL_NAME) in the manifest of the given package.
 */
public class AppInfoUtil {
    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static Bundle metaData(Activity activity, String packageName) {
        try {
            ApplicationInfo info = activity.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return info.metaData == null ? new Bundle() : info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    public static int getSourceId(Activity activity, String packageName) {
        // A value stored under this key with a type other than int also yields 0, as Bundle.getInt
        // returns the default then.
        return metaData(activity, packageName).getInt("YSDK_SOURCE_ID", 0);
    }

    public static String getChannelName(Activity activity, String packageName) {
        return metaData(activity, packageName).getString("YSDK_CHANNEL_NAME", "");
    }
}
