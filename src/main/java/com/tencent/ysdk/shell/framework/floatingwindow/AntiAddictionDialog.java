/*
 * Shows a full-screen, non-cancelable dialog with the title and content of an AntiAddictRet. Its
 * only button logs out, finishes the current activity's affinity and exits the process. onCreate
 * sets up the window, inflates the layout from the framework's resource context, then binds the
 * views. When the result has type 2 and the countdown is enabled, a chain of main-thread Handler
 * posts ticks once per second and ends in the same logout-and-exit path. Dismissing the dialog
 * nulls the handler so the chain stops.
 */
package com.tencent.ysdk.shell.framework.floatingwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.shell.ResourceHelper;
import com.tencent.ysdk.shell.framework.FrameworkContext;
import com.tencent.ysdk.shell.Logger2;

import java.util.Locale;

public class AntiAddictionDialog extends Dialog {

    // 退出游戏倒计时 单位s
    private static final int EXIT_COUNT_DOWN = 10;
    /**
     * May be null; bindViews then wires only the button and never starts the countdown.
     */
    public final AntiAddictRet antiAddictInfo;
    /**
     * Runs the countdown steps on the main thread; set to null on dismiss, and each step checks it
     * before posting the next.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public boolean countdownEnabled;
    /**
     * Looked up in bindViews only when antiAddictInfo is non-null, which is also the only path
     * that starts the countdown.
     */
    public TextView countdownView;

    public AntiAddictionDialog(@NonNull Context context, AntiAddictRet antiAddictInfo, boolean countdownEnabled) {
        super(context);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        this.antiAddictInfo = antiAddictInfo;
        this.countdownEnabled = countdownEnabled;
    }

    /**
     * After 3000 ms, shows the countdown text at 10 and hands off to tickCountdown.
     */
    private void startCountdown() {
        if (handler == null) {
            return;
        }
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Logger2.log("YSDK", "show countdownBtn");
                countdownView.setVisibility(View.VISIBLE);
                countdownView.setText(String.format(Locale.CHINA, "%1$ds后将自动退出游戏", EXIT_COUNT_DOWN));
                tickCountdown(EXIT_COUNT_DOWN);
            }
        }, 3000);
    }

    /**
     * Each call posts a step that shows seconds minus one and recurses a second later. From 10 the
     * text runs 9 down to 0, and the call with 0 exits, so the process ends about 13 s after
     * binding.
     */
    private void tickCountdown(final int seconds) {
        if (handler == null) {
            Logger2.log("YSDK", "updateCountDownMsg fail handler is null");
            return;
        }
        // Zero or below ends the game: log out, finish every activity in the current activity's
        // affinity on API 16+, then terminate the process.
        if (seconds <= 0) {
            Logger2.log("YSDK", "exit game by antiAddiction countdown");
            YSDKApi.logout();
            // Android 4.1以上退出所有Activity
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                FrameworkContext.getInstance().getCurrentActivity().finishAffinity();
            }
            System.exit(0);

            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int next = seconds - 1;
                countdownView.setText(String.format(Locale.CHINA, "%1$ds后将自动退出游戏", next));
                tickCountdown(next);
            }
        }, 1000);
    }

    /**
     * Called in onCreate before setContentView, as requestFeature must precede adding content;
     * back, cancel and outside taps are disabled and the transparent window fills the screen.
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

    private void bindViews() {
        // Same exit sequence as the end of the countdown, available at any time.
        TextView backButton = (TextView) findViewById(ResourceHelper.getViewId("com_tencent_ysdk_antiaddiction_dialog_button"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YSDKApi.logout();
                // ANDROID4.1以上退出所有Activity
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    FrameworkContext.getInstance().getCurrentActivity().finishAffinity();
                }
                System.exit(0);
            }
        });

        if (antiAddictInfo == null) {
            return;
        }
        TextView title = (TextView) findViewById(ResourceHelper.getViewId("com_tencent_ysdk_antiaddiction_dialog_title"));
        title.setText(antiAddictInfo.title);

        TextView content = (TextView) findViewById(ResourceHelper.getViewId("com_tencent_ysdk_antiaddiction_dialog_content"));
        content.setText(antiAddictInfo.content);

        countdownView = (TextView) findViewById(ResourceHelper.getViewId("com_tencent_ysdk_antiaddiction_countdown"));
        // 是否自动退出
        if (antiAddictInfo.type == 2 && countdownEnabled) {
            Logger2.log("YSDK", "start countdown because type= " + antiAddictInfo.type);
            startCountdown();
        }
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Back key-down events are consumed here, and onBackPressed is empty too, so the back key
        // cannot close the dialog.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        // Inflates from the framework's resource context, where the layout id from ResourceHelper
        // is resolved.
        LayoutInflater inflater = LayoutInflater.from(FrameworkContext.getInstance().getResourceContext());
        View contentView = inflater.inflate(ResourceHelper.getLayoutId("com_tencent_ysdk_antiaddiction_dialog_v2"), null);
        FrameLayout.LayoutParams contentViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        contentViewLayoutParams.gravity = Gravity.CENTER;
        setContentView(contentView, contentViewLayoutParams);
        bindViews();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // An already posted step still runs once, but its tickCountdown call sees the null
                // handler and stops.
                if (handler != null) {
                    handler = null;
                }
            }
        });
    }
}
