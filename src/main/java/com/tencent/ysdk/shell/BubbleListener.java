package com.tencent.ysdk.shell;

/** Expands a bubble (with a text) from its icon and collapses it back. */
public interface BubbleListener {
    void expand(BubbleView bubble, String state);

    void collapse(BubbleView bubble);

    void resetIconSize(BubbleView bubble);

    void setCallback(BubbleEventCallback callback);

    boolean isAnimating();
}
