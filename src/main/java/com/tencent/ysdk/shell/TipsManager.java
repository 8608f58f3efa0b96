package com.tencent.ysdk.shell;

/**
 * Whether the message box has a message on screen (a business message, or the pay page's credit
 * tip, which it then shows itself through RedDotManager).
 */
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
