/*
 * Both checks return false, without throwing, when the telephony service or the context is
 * missing.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/** SIM and permission checks. */
public class SimUtil {

    public static boolean isSimReady(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts; an absent, locked or unknown SIM gives false.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
