/*
 * Maps each display mode to the window registered for it. A new registration for a mode replaces
 * the old one, and both methods lock on the class.
 */
package com.tencent.ysdk.shell.framework.web.browser;

import android.util.SparseArray;

/**
 * The open browser windows, one per display mode.
 */
public class WebViewRegistry {
    private static final SparseArray<WebBrowserView> views = new SparseArray<>();

    public static synchronized void register(int displayMode, WebBrowserView view) {
        views.put(displayMode, view);
    }

    public static synchronized void unregister(int displayMode) {
        views.remove(displayMode);
    }
}
