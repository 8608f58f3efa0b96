package com.tencent.ysdk.shell;

/** The "h5game" module: once loaded, the H5 game's JS bridge may log in, pay and query users. */
public class H5GameModule extends BaseTask {
    public H5GameModule() {
        tag = "h5game";
    }

    @Override
    public void onStart() {
        H5GameJsManager.getInstance().enabled = true;
    }
}
