package com.base.commonlib.buvid;

import android.content.Context;
import android.text.TextUtils;

/**
 * The same preferences file as the SDK's SPUtils (its get/put are inherited), plus the device ids kept in it.
 */
public class SPUtils extends com.obratix.android.uo.utils.SPUtils {
    public static final String PREFS_KEY_UDID = "udid";
    public static final String PREFS_KEY_OLD_BUVID = "old_buvid";

    public static String getUdid(Context context) {
        return (String) get(context, PREFS_KEY_UDID, "");
    }

    public static void putUdid(Context context, String udid) {
        put(context, PREFS_KEY_UDID, udid);
    }

    /**
     * Null while no buvid has been stored.
     */
    public static PersistEnv getBuvid(Context context) {
        String cur = (String) get(context, PREFS_KEY_BUVID, "");
        if (TextUtils.isEmpty(cur)) {
            return null;
        }
        PersistEnv env = new PersistEnv();
        env.curBuvid = cur;
        env.oldBuvid = (String) get(context, PREFS_KEY_OLD_BUVID, "");
        return env;
    }

    public static void putBuvid(Context context, PersistEnv env) {
        put(context, PREFS_KEY_BUVID, env.curBuvid);
        put(context, PREFS_KEY_OLD_BUVID, env.oldBuvid == null ? "" : env.oldBuvid);
    }
}
