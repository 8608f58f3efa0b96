package com.tencent.ysdk.shell;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.tencent.ysdk.shell.framework.FrameworkContext;

import java.util.List;

/**
 * Shared pieces of the start-up checks: problems are logged under YSDK_CHECK, and the manifest
 * settings the QQ sign-in activities need are compared.
 */
public class BaseChecker {
    public static final String TAG = "YSDK_CHECK";

    public static void reportProblem(String text) {
        Logger2.error(TAG, "YSDK check problem: " + text);
    }

    public static void printError(String text) {
        Logger2.error(TAG, text);
    }

    /** The activity must take the orientation of the one behind it. */
    public static boolean isOrientationValid(ActivityInfo info, String name) {
        if (info.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            printError("AndroidMainfest: the screenOrientation of " + name + " should be behind, now is:"
                    + info.screenOrientation);
            return false;
        }
        return true;
    }

    /** The activity must use the translucent theme without a title bar. */
    public static boolean isThemeValid(ActivityInfo info, String name) {
        if (info.getThemeResource() != android.R.style.Theme_Translucent_NoTitleBar) {
            printError("AndroidMainfest: the theme of " + name
                    + " should be @android:style/Theme.Translucent.NoTitleBar");
            return false;
        }
        return true;
    }

    /** Whether the intent opens the named activity of this app. */
    public static boolean isIntentResolved(Intent intent, String className) {
        List<ResolveInfo> list = FrameworkContext.getInstance().getApplicationContext().getPackageManager()
                .queryIntentActivities(intent, 0);
        if (list != null) {
            for (ResolveInfo ri : list) {
                if (ri.activityInfo != null && className.equals(ri.activityInfo.name)) {
                    return true;
                }
            }
        }
        return false;
    }
}
