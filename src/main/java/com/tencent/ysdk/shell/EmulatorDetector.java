/*
 * Detects two emulator environments by reading system properties through CodecUtil. Any throwable
 * is logged and treated as "not an emulator", so both checks fall back to false.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;
import android.util.Log;

public class EmulatorDetector {
    private static final String TAG = "YSDK." + EmulatorDetector.class.getSimpleName();

    /**
     * 是否是应用宝模拟器
     */
    public static boolean isYybEmulator() {
        boolean emulator = false;
        try {
            String key = "sys.tencent.init";
            String key_default = "";
            String value = CodecUtil.getSystemProperty(key, key_default);
            Logger2.info(TAG, "isYybEmu " + value);
            // A missing or empty property means this is not that emulator. Returning early also
            // keeps parseInt from throwing on an empty value.
            if (TextUtils.isEmpty(value)) {
                return emulator;
            }
            // Only the exact value 1 counts: "0" or "2" gives false. A non-numeric value throws
            // NumberFormatException, which is caught below, so the result stays false.
            int intValue = Integer.parseInt(value);
            emulator = (intValue == 1);
        } catch (Throwable e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }
        return emulator;
    }

    /**
     * 是否是手游助手模拟器
     */
    public static boolean isSyzsEmulator() {
        boolean emulator = false;
        try {
            String key = "opengl.connection.type";
            String key_default = "";
            String value = CodecUtil.getSystemProperty(key, key_default);
            Logger2.info(TAG, "isSyzsEmu " + value);
            // Any non-empty value marks this emulator, whatever its content.
            emulator = !TextUtils.isEmpty(value);
        } catch (Throwable e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }
        return emulator;
    }

}
