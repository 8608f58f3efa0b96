/*
 * Shows a full-screen, non-cancelable dialog with a fixed notice that real-name verification is
 * incomplete and login is blocked until it passes. onCreate prepares the window, inflates the
 * layout from the framework's resource context, then fills in the title and message. It looks up
 * the same view names as AntiAddictionDialog, but its button only dismisses the dialog.
 */
package com.tencent.ysdk.shell.framework.floatingwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.ysdk.shell.ResourceHelper;
import com.tencent.ysdk.shell.framework.FrameworkContext;

public class RealNameWarningDialog extends Dialog {
    /**
     * An Activity context becomes the owner activity; any other context leaves the owner unset.
     */
    public RealNameWarningDialog(@NonNull Context context) {
        super(context);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    /**
     * Called before setContentView because requestFeature must come before content is added; back,
     * cancel and outside taps are disabled and the transparent window fills the screen.
     */
    private void setupWindow() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setAttributes(windowParams);
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Must run after setContentView, since these views come from the inflated layout.
     */
    private void bindContent() {
        TextView backButton = (TextView) findViewById(ResourceHelper.getViewId("com_tencent_ysdk_antiaddiction_dialog_button"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView title = (TextView) findViewById(ResourceHelper.getViewId("com_tencent_ysdk_antiaddiction_dialog_title"));
        // Title and message are fixed text rather than data passed in.
        title.setText("温馨提示");

        TextView content = (TextView) findViewById(ResourceHelper.getViewId("com_tencent_ysdk_antiaddiction_dialog_content"));
        content.setText("检测到你未完成实名认证，在实名认证通过前，你将无法登录游戏。");
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Consumes back key-down so that only the button closes the dialog.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        LayoutInflater inflater = LayoutInflater.from(FrameworkContext.getInstance().getResourceContext());
        // Uses the com_tencent_ysdk_antiaddiction_dialog layout, whereas AntiAddictionDialog
        // inflates the _v2 variant.
        View contentView = inflater.inflate(ResourceHelper.getLayoutId("com_tencent_ysdk_antiaddiction_dialog"), null);
        FrameLayout.LayoutParams contentViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        contentViewLayoutParams.gravity = Gravity.CENTER;
        setContentView(contentView, contentViewLayoutParams);
        bindContent();
    }
}
