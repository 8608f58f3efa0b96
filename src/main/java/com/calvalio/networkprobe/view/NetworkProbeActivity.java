/*
 * Shows the result of one network probe. The page first shows a status message, starts
 * GscNetworkProbeHelper.probeNetwork only when the helper reports hosts and a connection, and
 * replaces the message with the report when the listener is called on the main thread. getIntent
 * builds the launch intent that carries the title colour.
 */
package com.calvalio.networkprobe.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calvalio.networkprobe.GscNetworkProbeHelper;
import com.calvalio.networkprobe.listener.NetworkProbeListener;
import com.tencent.tmgp.meng.R;

/**
 * Runs a network probe and shows its report, which the user can copy. The title bar takes the given colour.
 */
public class NetworkProbeActivity extends Activity {
    public static final String EXTRA_COLOR = "color";
    public static final String EXTRA_UID = "uid";

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only for a context that is not an Activity, since starting an
     * activity from, e.g., an application context requires a new task.
     */
    public static Intent getIntent(Context context, String color, String uid) {
        return new Intent(context, NetworkProbeActivity.class).putExtra(EXTRA_COLOR, color).putExtra(EXTRA_UID, uid)
                .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gsc_activity_network_probe_result);
        TextView title = findViewById(R.id.gsc_network_probe_tv_title);
        // A missing or unknown colour string makes parseColor throw a RuntimeException, which is
        // ignored so the layout's own title background remains.
        try {
            title.setBackgroundColor(Color.parseColor(getIntent().getStringExtra(EXTRA_COLOR)));
        } catch (RuntimeException ignored) {
        }
        final TextView content = findViewById(R.id.gc_network_probe_tv_content);
        findViewById(R.id.gsc_network_probe_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.gsc_network_probe_btn_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever the content view shows; before the probe ends that is still the
                // in-progress message.
                cm.setPrimaryClip(ClipData.newPlainText("probe", content.getText()));
                Toast.makeText(NetworkProbeActivity.this, R.string.gsc_copy_probe_result, Toast.LENGTH_SHORT).show();
            }
        });
        // Without hosts or a connection no probe runs, and the page only shows the unavailable
        // message.
        if (!GscNetworkProbeHelper.isAvailable(this)) {
            content.setText(R.string.gsc_network_probe_network_unavailable);
            return;
        }
        content.setText(R.string.gsc_on_network_probe);
        GscNetworkProbeHelper.probeNetwork(this, new NetworkProbeListener() {
            @Override
            public void onProbeFinish(String report) {
                // probeNetwork posts this to the main thread, so the view can be set directly
                // here.
                content.setText(report);
            }
        });
    }
}
