package com.tencent.ysdk.shell;

/** Whether the floating icon plays frame animations (YSDK_ICON_ANIMATION_SWITCH, on by default). */
public class FeatureSwitch {
    public static boolean isEnabled() {
        return ConfigManager2.getBoolean("YSDK_ICON_ANIMATION_SWITCH", true);
    }
}
