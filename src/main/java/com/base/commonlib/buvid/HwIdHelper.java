/*
 * Builds the hardware id by joining four values with "|". nz blanks a value that is empty or
 * Build.UNKNOWN, so a missing part leaves an empty slot.
 */
package com.base.commonlib.buvid;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * The hardware id: ANDROID_ID|serial|board|device; "|||" when none of them can be read.
 */
public class HwIdHelper {

    public static String getHwId(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable ignored) {
        }
        String serial = null;
        // Build.getSerial throws a SecurityException without the phone-state permission; the catch
        // leaves serial null, which becomes an empty slot.
        try {
            serial = Build.getSerial();
        } catch (Throwable ignored) {
        }
        return nz(androidId) + "|" + nz(serial) + "|" + nz(Build.BOARD) + "|" + nz(Build.DEVICE);
    }

    private static String nz(String s) {
        return TextUtils.isEmpty(s) || Build.UNKNOWN.equals(s) ? "" : s;
    }
}
