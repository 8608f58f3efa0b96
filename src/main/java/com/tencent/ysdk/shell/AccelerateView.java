/*
 * Builds a vertical column with the tab title, a start button, a list button and a result line. It
 * routes clicks and tab closing to one AccelerateViewListener; with no listener set, each of these
 * actions does nothing.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The float menu's accelerate tab: a start button (the app store's game acceleration), a button
 * for the acceleration list, and a line telling the result.
 */
public class AccelerateView extends AccelerateTab {
    private final TextView resultView;
    private AccelerateViewListener listener;

    public AccelerateView(Context context, MenuItem2 tabItem) {
        super(context);
        tabItem.setUdRef(this);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(tabItem.getTitle());
        column.addView(title);
        Button start = new Button(context);
        start.setText("开始加速");
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // onAccelerate must return a result, not null, because its fields are read at
                // once; the started flag is also passed to SpeedAccHelper.
                AccelerateResult result = listener.onAccelerate();
                SpeedAccHelper.setRunning(result.started);
                // The line reads "started" when acceleration began, "not started" when the app
                // store is installed but acceleration did not begin, and otherwise asks the user
                // to install the app store.
                resultView.setText(result.started ? "已开启" : result.installed ? "加速未启动" : "请安装应用宝");
            }
        });
        column.addView(start);
        Button list = new Button(context);
        list.setText("加速列表");
        list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShowList();
                }
            }
        });
        column.addView(list);
        // resultView is assigned after the start button's click listener is created; the listener
        // reads it only on a click, after the constructor has finished.
        resultView = new TextView(context);
        column.addView(resultView);
        addView(column);
    }

    public void setListener(AccelerateViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTabClosed() {
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
