package com.tencent.ysdk.shell.framework.web.browser;

/**
 * The presenter side of a browser window: its display mode, its start and its close.
 */
public interface BrowserCallback {
    int getDisplayMode();

    void start();

    void close(int closeType);
}
