package com.tencent.ysdk.shell;

/** The "icon" module: the floating icon. */
public class IconModule extends BaseTask {
    public IconModule() {
        tag = "icon";
    }
}
