package com.tencent.ysdk.shell;

import android.widget.Toast;

import com.tencent.ysdk.shell.framework.FrameworkContext;

/**
 * Short toasts of the shell, shown on the main thread.
 */
public class ToastUtil2 {
    public static void show(final String text) {
        UiDispatcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(FrameworkContext.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
