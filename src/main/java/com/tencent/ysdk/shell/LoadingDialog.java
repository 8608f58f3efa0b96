/*
 * Builds a dialog that cannot be cancelled, with its layout looked up by resource name and an icon
 * that keeps spinning about its centre while the dialog shows.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/** The shared loading dialog: a spinning icon over the owner activity; back does not close it. */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity) {
        super(activity);
        setOwnerActivity(activity);
        // The back key does not cancel it, so it stays until dismiss is called.
        setCancelable(false);
        setContentView(ResourceHelper.getLayoutId("com_tencent_ysdk_common_loading"));
        if (getWindow() != null) {
            // Clears the window's default background, so only the layout's own drawing shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View icon = findViewById(ResourceHelper.getId("com_tencent_ysdk_common_loading_icon"));
        // A pivot of 0.5 relative to the view turns it about its own centre; one turn takes 800 ms
        // and repeats forever at constant speed.
        RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setDuration(800);
        spin.setRepeatCount(Animation.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        icon.startAnimation(spin);
    }
}
