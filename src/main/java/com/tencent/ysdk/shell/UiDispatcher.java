/*
 * runOnUiThread and its dispatch aliases run the work before returning when called on the main
 * thread. post hands it to ThreadManager.runOnMainThread without checking the current thread.
 */
package com.tencent.ysdk.shell;

import android.app.Dialog;
import android.os.Looper;

/**
 * Runs work and shows dialogs on the main thread: at once when called there, else posted
 * through ThreadManager.
 */
public class UiDispatcher {
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            ThreadManager.getInstance().runOnMainThread(runnable);
        }
    }

    public static void post(Runnable runnable) {
        ThreadManager.getInstance().runOnMainThread(runnable);
    }

    public static void dispatch(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static void dispatch(final Dialog dialog) {
        showDialog(dialog);
    }

    /**
     * Only the show call is moved to the main thread; the dialog is built by the caller
     * beforehand.
     */
    public static void showDialog(final Dialog dialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });
    }
}
