package com.tencent.ysdk.shell;

/** Told when the icon shows at an edge; cancel drops what it scheduled. */
public interface IconCallback {
    void onShow(int edge, BubbleView view);

    void cancel();
}
