package com.tencent.ysdk.shell;

/** The "launchGift" module: the launch-gift slot of the registry; it holds no behaviour of its own yet. */
public class LaunchGiftModule extends BaseTask {
    public LaunchGiftModule() {
        tag = "launchGift";
    }
}
