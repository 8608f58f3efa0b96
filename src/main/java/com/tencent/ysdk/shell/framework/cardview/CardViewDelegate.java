/*
 * Gives an implementation access to the card's padding flags, its background, its shadow padding
 * and minimum size, and the view itself, without tying it to a concrete card class.
 */
package com.tencent.ysdk.shell.framework.cardview;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * What a CardViewImpl may touch of its card view.
 */
public interface CardViewDelegate {
    Drawable getCardBackground();

    boolean getUseCompatPadding();

    boolean getPreventCornerOverlap();

    void setShadowPadding(int left, int top, int right, int bottom);

    void setMinWidthHeightInternal(int width, int height);

    void setCardBackground(Drawable background);

    View getCardView();
}
