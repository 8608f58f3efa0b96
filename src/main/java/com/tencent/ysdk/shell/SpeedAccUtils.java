package com.tencent.ysdk.shell;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.content.pm.PackageManager;

/** Whether the app store on the device can run game acceleration (it handles tmast://gameacc). */
public class SpeedAccUtils {
    public static boolean isSupported(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tmast://gameacc/speed"));
        intent.setPackage(YybVersionHelper.PACKAGE);
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
