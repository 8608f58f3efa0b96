/*
 * Two display kinds, each exposing its numeric code only as a string: PopWindow "1", FloatWindow
 * "2".
 */
package com.tencent.ysdk.shell;

public enum DisplayType {
    PopWindow(1),
    FloatWindow(2);
    private int code;

    DisplayType(int code) {
        this.code = code;

    }

    public String getCodeString() {
        return String.valueOf(code);
    }
}
