package com.tencent.ysdk.shell;

import android.view.ViewGroup;

/** A status part of a float-menu item: attached to its item view, it shows a short status text. */
public interface MenuCallback {
    void init();

    void setParentView(ViewGroup parentView);

    String getStatusText();
}
