/*
 * Returns an unstarted alpha animator between two values; the caller sets timing and starts it.
 */
package com.tencent.ysdk.shell;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/** Alpha animations of a view. */
public class AlphaAnimatorFactory {
    public static Animator create(View view, float from, float to) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, from, to);
    }
}
