package com.tencent.ysdk.shell;

/** Steps of a bubble's expand and collapse. */
public interface BubbleEventCallback {
    void onWidthChanged(int width);

    void onResizeStart();

    void onShrinkStart();

    void onExpandStart();

    void onExpandEnd();

    void onCollapseEnd();
}
