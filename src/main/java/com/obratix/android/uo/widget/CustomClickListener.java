package com.obratix.android.uo.widget;

import android.os.SystemClock;
import android.view.View;

/** A click listener that drops a second click within 500 ms of the last accepted one. */
public abstract class CustomClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 500;
    private long lastClick = -MIN_INTERVAL_MS;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < MIN_INTERVAL_MS) {
            return;
        }
        lastClick = now;
        onCustomClick(v);
    }

    public abstract void onCustomClick(View v);
}
