/*
 * Floating web panel that makes itself focusable when shown and, in postShowAnimation, queues a
 * reset of the inherited views, a presenter close with the given type and a return to full opacity
 * of the content view. It works only on the webView, presenter and contentView state held by
 * FloatWebViewBase.
 */
package com.tencent.ysdk.shell.framework.web.browser;

import android.content.Context;
import android.view.View;

public class AlphaFloatWebView extends FloatWebViewBase {
    public AlphaFloatWebView(Context context, float anchorX, float anchorY) {
        super(context, anchorX, anchorY);
    }

    @Override
    public void requestFocusOnShow() {
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        // Focusability is enabled first because requestFocus is ignored on a view that cannot take
        // focus.
        requestFocus(View.FOCUS_DOWN);
    }

    @Override
    public void postShowAnimation(final int closeType) {
        if (null == webView) {
            return;
        }
        // Posting through webView puts the work on the UI thread; an exception in any step is only
        // printed and skips the steps after it, so the alpha reset can be missed.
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
}
