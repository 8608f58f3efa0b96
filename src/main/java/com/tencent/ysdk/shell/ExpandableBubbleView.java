package com.tencent.ysdk.shell;

/** A bubble that shows a line of text while expanded. */
public interface ExpandableBubbleView extends BubbleView {
    void setBubbleText(String text);
}
