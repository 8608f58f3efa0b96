package com.tencent.ysdk.shell;

/**
 * The launch orientation of an activity, from the manifest's screenOrientation value
 * (ActivityInfo.SCREEN_ORIENTATION_* numbers as text).
 */
public enum ScreenOrientation {
    UNSPECIFIED(-1), LANDSCAPE(0), PORTRAIT(1), SENSOR(4), SENSOR_LANDSCAPE(6), SENSOR_PORTRAIT(7);

    public final int value;

    ScreenOrientation(int value) {
        this.value = value;
    }

    /** An unknown or unparsable value gives SENSOR. */
    public static ScreenOrientation fromValue(String value) {
        try {
            int v = Integer.parseInt(value.trim());
            for (ScreenOrientation o : values()) {
                if (o.value == v) {
                    return o;
                }
            }
        } catch (Exception ignored) {
        }
        return SENSOR;
    }
}
