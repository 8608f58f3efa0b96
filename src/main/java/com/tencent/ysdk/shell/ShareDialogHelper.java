/*
 * show reads the visibility flags when it builds the dialog. The listeners are read only when a
 * tap or cancel happens, so they can be changed while the panel is open. show hosts the dialog on
 * the framework's current activity if there is one, else on the constructor's context, and picks
 * the landscape layout from the context's orientation. The cancel button and back both go through
 * dialog.cancel, so the options listener fires once per cancel. Entry taps use dismiss, which does
 * not fire it.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.Window;

import com.tencent.ysdk.shell.framework.FrameworkContext;

/**
 * The share panel: WeChat, Moments, QQ and Qzone entries and cancel. A tap closes the panel and
 * tells the action listener; cancel (or back) tells the options listener.
 */
public class ShareDialogHelper {
    public interface ShareActionListener {
        void onWeChatSelected();

        void onWeChatMomentsSelected();

        void onQQSelected();

        void onQzoneSelected();

        void onMoreSelected();
    }

    public interface ShareOptionsListener {
        void onCancel();
    }

    private final Context context;
    private boolean qqVisible = true;
    private boolean qzoneVisible = true;
    private ShareActionListener actionListener;
    private ShareOptionsListener optionsListener;

    public ShareDialogHelper(Context context) {
        this.context = context;
    }

    public void setQqVisible(boolean visible) {
        qqVisible = visible;
    }

    public void setQzoneVisible(boolean visible) {
        qzoneVisible = visible;
    }

    public void setActionListener(ShareActionListener listener) {
        actionListener = listener;
    }

    public void setOptionsListener(ShareOptionsListener listener) {
        optionsListener = listener;
    }

    public void show() {
        Activity activity = FrameworkContext.getInstance().getActivity();
        final Dialog dialog = new Dialog(activity != null ? activity : context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Orientation comes from the constructor's context, even when the dialog is hosted on the
        // framework activity.
        boolean land = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        dialog.setContentView(ResourceHelper.getLayoutId(land ? "com_tencent_ysdk_share_panel_view_land"
                : "com_tencent_ysdk_share_panel_view"));
        // Hidden entries still get click listeners below, but a GONE view cannot be tapped.
        dialog.findViewById(ResourceHelper.getId("com_tencent_ysdk_qq")).setVisibility(qqVisible ? View.VISIBLE : View.GONE);
        dialog.findViewById(ResourceHelper.getId("com_tencent_ysdk_qzone")).setVisibility(qzoneVisible ? View.VISIBLE : View.GONE);
        // which selects the callback: 0 is WeChat, 1 is Moments, 2 is QQ, and any other value is
        // Qzone.
        entry(dialog, "com_tencent_ysdk_wx", 0);
        entry(dialog, "com_tencent_ysdk_wx_time_line", 1);
        entry(dialog, "com_tencent_ysdk_qq", 2);
        entry(dialog, "com_tencent_ysdk_qzone", 3);
        dialog.findViewById(ResourceHelper.getId("cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(d -> {
            if (optionsListener != null) {
                optionsListener.onCancel();
            }
        });
        dialog.show();
    }

    private void entry(final Dialog dialog, String id, final int which) {
        dialog.findViewById(ResourceHelper.getId(id)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel closes before the listener runs. With no action listener set, the tap
                // only closes it.
                dialog.dismiss();
                if (actionListener == null) {
                    return;
                }
                switch (which) {
                    case 0: actionListener.onWeChatSelected(); break;
                    case 1: actionListener.onWeChatMomentsSelected(); break;
                    case 2: actionListener.onQQSelected(); break;
                    default: actionListener.onQzoneSelected();
                }
            }
        });
    }
}
