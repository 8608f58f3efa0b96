package com.tencent.ysdk.shell;

/**
 * Launch modes of a cloud-game start: 1 login, 2 login with the saved record, 3 login with the
 * record the launcher handed in; anything else is no cloud launch.
 */
public class LaunchModeUtil {
    public static boolean isValidMode(int mode) {
        return mode >= 1 && mode <= 3;
    }

    public static boolean isRecordMode(int mode) {
        return mode == 2;
    }

    public static boolean isLaunchRecordMode(int mode) {
        return mode == 3;
    }
}
