package com.obratix.android.uo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The image buttons of the SDK's dialog title bars. */
public class GSImageView extends ImageView {
    public GSImageView(Context context) {
        super(context);
    }

    public GSImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
