package com.tencent.ysdk.shell;

/** The "icon" module: starts the floating icon, which appears over the game after each login. */
public class IconModule extends BaseTask {
    public IconModule() {
        tag = "icon";
    }

    @Override
    public void onStart() {
        FloatingIconController.getInstance().start();
    }
}
