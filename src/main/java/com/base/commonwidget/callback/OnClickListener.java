/*
 * Receives a tap together with the dialog fragment it came from, so the handler can dismiss it.
 */
package com.base.commonwidget.callback;

import android.app.DialogFragment;

public interface OnClickListener {
    void onClick(DialogFragment dialogFragment);
}
