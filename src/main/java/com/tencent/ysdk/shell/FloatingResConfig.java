package com.tencent.ysdk.shell;

/** The configured size (dp) of the floating icon; 0 keeps the layout's size. */
public class FloatingResConfig {
    private static final FloatingResConfig INSTANCE = new FloatingResConfig();

    public static FloatingResConfig getInstance() {
        return INSTANCE;
    }

    public int getWidth() {
        return ConfigManager2.getInt("YSDK_ICON_WIDTH", 0);
    }

    public int getHeight() {
        return ConfigManager2.getInt("YSDK_ICON_HEIGHT", 0);
    }
}
