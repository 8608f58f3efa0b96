package com.tencent.ysdk.shell.framework.web.browser;

import android.content.Context;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

/**
 * The window side of a browser: the X5 web view, the container it sits in and the error page.
 */
public interface WebBrowserView {
    WebView getWebView();

    Context getContext();

    void setPresenter(WebBrowserPresenter presenter);

    void resizeWindow(float widthRatio, float heightRatio);

    void setExtraParams(HashMap params);

    void requestFocusOnShow();

    View getContainerView();

    void reportLoadTime(long elapsedMs);

    void onPageStarted(String url);

    void setErrorPageVisible(boolean visible);

    void updateErrorPage(WebView webView, String url);
}
