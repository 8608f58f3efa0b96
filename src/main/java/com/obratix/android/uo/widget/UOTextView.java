/*
 * Text button whose background is replaced at construction by a state list of two rounded
 * GradientDrawables built from its XML attributes.
 */
package com.obratix.android.uo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.tmgp.meng.R;

/**
 * A text button with rounded corners (attribute uo_corner) that takes the colour uo_pressBgc while
 * pressed; otherwise it keeps its background colour.
 */
public class UOTextView extends TextView {
    public UOTextView(Context context) {
        this(context, null);
    }

    public UOTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UOTextView);
        float corner = a.getDimension(R.styleable.UOTextView_uo_corner, 0);
        Drawable bg = getBackground();
        // Only a plain colour background is kept as the normal colour; any other drawable, or
        // none, gives 0, which is transparent.
        int normal = bg instanceof ColorDrawable ? ((ColorDrawable) bg).getColor() : 0;
        int pressed = a.getColor(R.styleable.UOTextView_uo_pressBgc, normal);
        a.recycle();
        StateListDrawable states = new StateListDrawable();
        // The pressed state goes in first because a StateListDrawable uses the first matching
        // entry, and the empty set below matches every state.
        states.addState(new int[]{android.R.attr.state_pressed}, rounded(pressed, corner));
        states.addState(new int[0], rounded(normal, corner));
        setBackground(states);
        // Without clickable set, the view would not enter the pressed state.
        setClickable(true);
    }

    private static Drawable rounded(int color, float corner) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(corner);
        return d;
    }
}
