/*
 * Floating web panel usable from code or XML, which takes focus when shown, closes through its
 * presenter on the web view's UI queue in postShowAnimation, and can tear its web view down with
 * destroyWebView. It shares the webView, presenter and contentView state of FloatWebViewBase.
 * After destroyWebView sets webView to null, postShowAnimation returns at once without closing
 * anything.
 */
package com.tencent.ysdk.shell.framework.web.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FloatWindowWebView extends FloatWebViewBase {

    public FloatWindowWebView(Context context) {
        super(context);
    }

    public FloatWindowWebView(Context context, float anchorX, float anchorY) {
        super(context, anchorX, anchorY);
    }

    public FloatWindowWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatWindowWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void requestFocusOnShow() {
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        requestFocus(View.FOCUS_DOWN);
    }

    @Override
    public void postShowAnimation(final int closeType) {
        if (null == webView) {
            return;
        }
        // Queued on the UI thread; any exception is printed and stops the remaining steps.
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    resetViews();
                    presenter.close(closeType);
                    if (contentView != null) {
                        contentView.setAlpha(1f);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loading is stopped and history cleared before the presenter is closed with type 4, and the
     * WebView is destroyed only after that close; any exception skips the later steps, so webView
     * can stay non-null.
     */
    public void destroyWebView() {
        try {
            webView.stopLoading();
            webView.clearHistory();
            presenter.close(4);
            webView.destroy();
            webView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
