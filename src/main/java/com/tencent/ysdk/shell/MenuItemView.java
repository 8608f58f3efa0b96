/*
 * Lays out one menu tab vertically and centred: a 32 dp square icon, then a 12 sp title, then an
 * empty frame where a status part can be added.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One tab of the float menu: its picture over its title, with room for a status part. */
public class MenuItemView extends LinearLayout {
    public final ImageView iconView;
    public final TextView titleView;
    public final FrameLayout statusView;

    public MenuItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Converts 32 dp to pixels for this display's density, so the icon keeps the same physical
        // size on any screen.
        int size = BitmapUtils.dip2px(context, 32);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(size, size));
        titleView = new TextView(context);
        // The one-argument setTextSize takes scaled pixels (sp).
        titleView.setTextSize(12);
        addView(titleView);
        statusView = new FrameLayout(context);
        addView(statusView);
    }
}
