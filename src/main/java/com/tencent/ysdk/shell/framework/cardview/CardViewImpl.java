/*
 * Every method except initStatic receives the card it acts on, so one implementation can serve
 * many cards. Each setter pairs with a getter, and the two onChanged hooks let a card ask for its
 * padding to be recomputed after its flags change.
 */
package com.tencent.ysdk.shell.framework.cardview;

import android.content.Context;
import android.content.res.ColorStateList;

/**
 * How a card view draws its rounded, raised background.
 */
public interface CardViewImpl {
    void initStatic();

    void initialize(CardViewDelegate card, Context context, ColorStateList backgroundColor, float radius,
                    float elevation, float maxElevation);

    void setRadius(CardViewDelegate card, float radius);

    /**
     * Sets each corner on its own; getRadius still reports a single number for the card.
     */
    void setRadius(CardViewDelegate card, float topLeft, float topRight, float bottomRight, float bottomLeft);

    float getRadius(CardViewDelegate card);

    void setElevation(CardViewDelegate card, float elevation);

    float getElevation(CardViewDelegate card);

    void setMaxElevation(CardViewDelegate card, float maxElevation);

    float getMaxElevation(CardViewDelegate card);

    float getMinWidth(CardViewDelegate card);

    float getMinHeight(CardViewDelegate card);

    void onCompatPaddingChanged(CardViewDelegate card);

    void onPreventCornerOverlapChanged(CardViewDelegate card);

    void setBackgroundColor(CardViewDelegate card, ColorStateList color);

    ColorStateList getBackgroundColor(CardViewDelegate card);
}
