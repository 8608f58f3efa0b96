package com.tencent.ysdk.shell;

/**
 * Whether the login screen follows the platform mask YSDK_LOGIN_CONFIG_PLATFORM (setting
 * YSDK_LOGIN_PLATFORM_SWITCH, off by default).
 */
public class LoginPlatformSwitch {
    private static final LoginPlatformSwitch instance = new LoginPlatformSwitch();

    public static LoginPlatformSwitch getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return ConfigManager2.getBoolean("YSDK_LOGIN_PLATFORM_SWITCH", false);
    }
}
