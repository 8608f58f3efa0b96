/*
 * Called when a web container closes; the call carries no result.
 */
package com.obratix.android.uo.callback;

public interface WebContainerListener {
    void onWebContainerCloseCallback();
}
