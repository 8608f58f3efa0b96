package com.tencent.ysdk.shell;

/**
 * The "launchGift" module: its registry slot. No file of the shell gives a launch-gift behaviour,
 * so it holds none.
 */
public class LaunchGiftModule extends BaseTask {
    public LaunchGiftModule() {
        tag = "launchGift";
    }
}
