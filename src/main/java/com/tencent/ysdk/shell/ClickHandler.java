package com.tencent.ysdk.shell;

import android.view.MotionEvent;
import android.view.View;

/** Takes the floating icon's touches: drags and clicks. */
public interface ClickHandler {
    void handle(View view, MotionEvent event);
}
