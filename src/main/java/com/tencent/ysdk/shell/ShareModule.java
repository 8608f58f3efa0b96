package com.tencent.ysdk.shell;

/** The "share" module: sets up the web pages' share bridge (switched by YSDK_H5SHARE_SWITCH). */
public class ShareModule extends BaseTask {
    public ShareModule() {
        tag = "share";
    }

    @Override
    public void onStart() {
        ShareJSBManager.getInstance();
    }
}
