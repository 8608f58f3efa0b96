package com.tencent.ysdk.shell;

/** Whether a business message is on screen; while it is, no tips bubble is shown. */
public class TipsManager {
    private static final TipsManager INSTANCE = new TipsManager();
    private volatile boolean showing;

    public static TipsManager getInstance() {
        return INSTANCE;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public boolean isShowing() {
        return showing;
    }
}
