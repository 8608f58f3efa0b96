/*
 * Keeps each card's state (background drawable, color, radius and maximum elevation) in a weak map
 * keyed by the card, creating it on first use, so one implementation object serves many cards.
 * Radius, color and maximum elevation are written to that state and its drawable, while elevation
 * goes straight to the view. Changes that affect the shadow's room end in updatePadding, which
 * sets shadow padding from the maximum elevation when compat padding is on and clears it
 * otherwise.
 */
package com.tencent.ysdk.shell.framework.cardview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;

/**
 * Cards on API 21+: a rounded-rectangle background clipped as the outline, raised with the
 * platform elevation. With compat padding the card keeps room for its largest shadow
 * (maxElevation on the sides, 1.5 times it above and below).
 */
public class CardViewApi21Impl implements CardViewImpl {
    private static final class State {
        final GradientDrawable background = new GradientDrawable();
        ColorStateList color;
        float radius;
        float maxElevation;
    }

    /**
     * Weak keys let a card's state go once nothing else references the delegate.
     */
    private final java.util.WeakHashMap<CardViewDelegate, State> states = new java.util.WeakHashMap<>();

    private State state(CardViewDelegate card) {
        State state = states.get(card);
        if (state == null) {
            state = new State();
            states.put(card, state);
        }
        return state;
    }

    @Override
    public void initStatic() {
    }

    @Override
    public void initialize(CardViewDelegate card, Context context, ColorStateList backgroundColor, float radius,
                           float elevation, float maxElevation) {
        State state = state(card);
        card.setCardBackground(state.background);
        // Clipping to the outline makes child views follow the rounded corners.
        card.getCardView().setClipToOutline(true);
        // setRadius already computes padding, using the state's maxElevation, which is 0 for a new
        // card. setMaxElevation runs last, so the final padding reflects the value passed in.
        setBackgroundColor(card, backgroundColor);
        setRadius(card, radius);
        card.getCardView().setElevation(elevation);
        setMaxElevation(card, maxElevation);
    }

    @Override
    public void setRadius(CardViewDelegate card, float radius) {
        State state = state(card);
        state.radius = radius;
        state.background.setCornerRadius(radius);
        updatePadding(card);
    }

    @Override
    public void setRadius(CardViewDelegate card, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        State state = state(card);
        // For example, corners 4, 8, 2 and 0 store a radius of 8, which getMinWidth turns into 16.
        state.radius = Math.max(Math.max(topLeft, topRight), Math.max(bottomRight, bottomLeft));
        // GradientDrawable takes an x and a y radius for each corner, in the order top-left,
        // top-right, bottom-right, bottom-left, so each value appears twice.
        state.background.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        updatePadding(card);
    }

    @Override
    public float getRadius(CardViewDelegate card) {
        return state(card).radius;
    }

    @Override
    public void setElevation(CardViewDelegate card, float elevation) {
        card.getCardView().setElevation(elevation);
    }

    @Override
    public float getElevation(CardViewDelegate card) {
        return card.getCardView().getElevation();
    }

    @Override
    public void setMaxElevation(CardViewDelegate card, float maxElevation) {
        state(card).maxElevation = maxElevation;
        updatePadding(card);
    }

    @Override
    public float getMaxElevation(CardViewDelegate card) {
        return state(card).maxElevation;
    }

    @Override
    public float getMinWidth(CardViewDelegate card) {
        // Room for two corners only; here the platform draws the shadow outside this size.
        return getRadius(card) * 2;
    }

    @Override
    public float getMinHeight(CardViewDelegate card) {
        return getRadius(card) * 2;
    }

    @Override
    public void onCompatPaddingChanged(CardViewDelegate card) {
        updatePadding(card);
    }

    @Override
    public void onPreventCornerOverlapChanged(CardViewDelegate card) {
        updatePadding(card);
    }

    @Override
    public void setBackgroundColor(CardViewDelegate card, ColorStateList color) {
        State state = state(card);
        // A null color becomes transparent (0), so after any set call getBackgroundColor does not
        // return null.
        state.color = color == null ? ColorStateList.valueOf(0) : color;
        state.background.setColor(state.color);
    }

    @Override
    public ColorStateList getBackgroundColor(CardViewDelegate card) {
        return state(card).color;
    }

    private void updatePadding(CardViewDelegate card) {
        if (!card.getUseCompatPadding()) {
            card.setShadowPadding(0, 0, 0, 0);
            return;
        }
        float elevation = state(card).maxElevation;
        int horizontal = (int) Math.ceil(elevation);
        // For example, a maxElevation of 4 gives 4 on the sides and ceil(6) = 6 above and below; a
        // maxElevation of 2.5 gives 3 and ceil(3.75) = 4.
        int vertical = (int) Math.ceil(elevation * 1.5f);
        card.setShadowPadding(horizontal, vertical, horizontal, vertical);
    }
}
