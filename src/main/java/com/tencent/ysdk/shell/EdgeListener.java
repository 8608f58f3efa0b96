package com.tencent.ysdk.shell;

/** Told when the icon hides against a screen edge and when it is touched. */
public interface EdgeListener {
    void onHide(int edge, BubbleView view);

    void onTouch(BubbleView view);

    void cancel();
}
