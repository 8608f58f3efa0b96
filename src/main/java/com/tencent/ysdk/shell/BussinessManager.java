package com.tencent.ysdk.shell;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.WindowManager;

/**
 * Keeps the latest business message and shows it once: as a pop window over the given activity,
 * after which its hashed id is stored in "message_id_set_key" so the message box does not show it
 * again.
 */
public class BussinessManager {
    private static final BussinessManager INSTANCE = new BussinessManager();
    private BussinessMessage message;

    public static BussinessManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addMessage(BussinessMessage message) {
        this.message = message;
    }

    public void showMessage(Activity activity) {
        final BussinessMessage shown;
        synchronized (this) {
            shown = message;
            message = null;
        }
        if (shown == null || activity == null || activity.isFinishing()) {
            TipsManager.getInstance().setShowing(false);
            return;
        }
        PopWindowView view = new PopWindowView(activity) {
            @Override
            protected void onDetachedFromWindow() {
                super.onDetachedFromWindow();
                TipsManager.getInstance().setShowing(false);
            }
        };
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.format = PixelFormat.TRANSLUCENT;
        activity.getWindowManager().addView(view, lp);
        view.bindMsgItem(shown.toMsgItem());
        Prefs.putString("message_id_set_key", ParseUtil.hashMessageId(shown.getMessageId()) + ",");
    }
}
