package com.tencent.ysdk.shell;

import android.content.Context;
import android.widget.FrameLayout;

/** A tab page of the float menu drawn by the shell itself (not a web page). */
public abstract class AccelerateTab extends FrameLayout {
    public AccelerateTab(Context context) {
        super(context);
    }

    /** Called when the menu closes. */
    public abstract void onTabClosed();
}
