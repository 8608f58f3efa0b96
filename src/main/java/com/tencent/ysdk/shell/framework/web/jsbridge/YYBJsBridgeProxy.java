package com.tencent.ysdk.shell.framework.web.jsbridge;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

/**
 * The bridge of a browser page, told of the page's pause, resume and close: the page hears them
 * as the JS events "pause", "resume" and "close".
 */
public class YYBJsBridgeProxy extends BaseJsBridgeProxy {
    public final Context context;
    public final int displayMode;

    public YYBJsBridgeProxy(WebView webView, Context context, int displayMode) {
        super(webView);
        this.context = context;
        this.displayMode = displayMode;
    }

    private void fire(String event) {
        webView.loadUrl("javascript:window.dispatchEvent&&window.dispatchEvent(new Event('" + event + "'));");
    }

    public void onPause() {
        fire("pause");
    }

    public void onResume() {
        fire("resume");
    }

    public void onWebViewClose() {
        fire("close");
    }
}
