package com.tencent.ysdk.shell.framework.cardview;

/**
 * Cards before API 21, which have no platform elevation: the same rounded background, and the
 * shadow's room always kept as padding, so the card is never smaller than its corners and shadow.
 */
public class CardViewBaseImpl extends CardViewApi21Impl {
    @Override
    public void setElevation(CardViewDelegate card, float elevation) {
        setMaxElevation(card, Math.max(elevation, getMaxElevation(card)));
    }

    @Override
    public float getElevation(CardViewDelegate card) {
        return getMaxElevation(card);
    }

    @Override
    public float getMinWidth(CardViewDelegate card) {
        return getRadius(card) * 2 + getMaxElevation(card) * 2;
    }

    @Override
    public float getMinHeight(CardViewDelegate card) {
        return getRadius(card) * 2 + getMaxElevation(card) * 3;
    }
}
