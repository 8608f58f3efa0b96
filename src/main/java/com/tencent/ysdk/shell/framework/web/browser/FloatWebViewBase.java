/*
 * Builds the browser window as an outer frame holding a content frame, with the X5 web view and an
 * error page stacked inside it at full size. setPresenter stores the presenter and registers this
 * window in WebViewRegistry under the presenter's display mode, so it must run before
 * reportLoadTime, which reads that mode. onPageStarted records the URL that load-time reports
 * carry. setErrorPageVisible shows one of the error page and the web view and hides the other.
 * Subclasses supply the focus handling and the close animation that back starts at the first page.
 */
package com.tencent.ysdk.shell.framework.web.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.shell.ErrorReporter;

import java.util.HashMap;

/**
 * A floating browser window: the X5 web view and the error page in one content frame. The anchor
 * is where the window grows from (its pivot); resizeWindow(-1, -1) makes it fill its parent. Back
 * goes back in the page's history, and from its first page closes the window (close type 1).
 */
public abstract class FloatWebViewBase extends FrameLayout implements WebBrowserView {
    /**
     * Public, so other code may replace or clear it; dispatchKeyEvent checks it for null.
     */
    public WebView webView;
    public WebBrowserPresenter presenter;
    public FrameLayout contentView;
    public ErrorPageView errorPage;
    public HashMap extraParams;
    /**
     * Starts as an empty string rather than null, and each onPageStarted replaces it.
     */
    public String currentUrl = "";

    public FloatWebViewBase(Context context) {
        this(context, null, 0);
    }

    /**
     * The pivot is the point that scale and rotation work around, so a show animation that scales
     * this view grows from the anchor.
     */
    public FloatWebViewBase(Context context, float anchorX, float anchorY) {
        this(context, null, 0);
        setPivotX(anchorX);
        setPivotY(anchorY);
    }

    public FloatWebViewBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. The error page is added after the web view, so it is drawn
     * above it, and it starts GONE. resizeWindow sizes the content frame, not this outer view.
     */
    public FloatWebViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contentView = new FrameLayout(context);
        webView = new WebView(context);
        errorPage = new ErrorPageView(context);
        errorPage.setVisibility(GONE);
        contentView.addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentView.addView(errorPage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void setPresenter(WebBrowserPresenter presenter) {
        this.presenter = presenter;
        // Registering replaces any window already stored for the same display mode.
        WebViewRegistry.register(presenter.getDisplayMode(), this);
    }

    @Override
    public void resizeWindow(float widthRatio, float heightRatio) {
        // Reuses the layout params the constructor gave the content frame and changes only their
        // width and height.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        View parent = (View) getParent();
        // A negative ratio, or no parent yet, means match parent. Otherwise the size is the
        // parent's current pixel size times the ratio, truncated: a 1080-wide parent and 0.8 give
        // a width of 864. A parent not yet laid out has width 0, which gives 0.
        params.width = widthRatio < 0 || parent == null ? LayoutParams.MATCH_PARENT : (int) (parent.getWidth() * widthRatio);
        params.height = heightRatio < 0 || parent == null ? LayoutParams.MATCH_PARENT : (int) (parent.getHeight() * heightRatio);
        contentView.setLayoutParams(params);
    }

    @Override
    public void setExtraParams(HashMap params) {
        extraParams = params;
    }

    @Override
    public View getContainerView() {
        return contentView;
    }

    @Override
    public void reportLoadTime(long elapsedMs) {
        // The display mode comes from the presenter, so setPresenter must have run first.
        ErrorReporter.reportLoadTime(elapsedMs, currentUrl, String.valueOf(presenter.getDisplayMode()));
    }

    @Override
    public void onPageStarted(String url) {
        currentUrl = url;
    }

    @Override
    public void setErrorPageVisible(boolean visible) {
        errorPage.setVisibility(visible ? VISIBLE : GONE);
        webView.setVisibility(visible ? GONE : VISIBLE);
    }

    @Override
    public void updateErrorPage(WebView webView, String url) {
        errorPage.setWebView(webView, url);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key is taken over; other keys, and any key when there is no web view, go
        // through the normal dispatch.
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || webView == null) {
            return super.dispatchKeyEvent(event);
        }
        // Both the down and the up of back are consumed, but only the up acts, so one press steps
        // back once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                // At the first page of the history, back starts the subclass's close animation
                // with close type 1.
                postShowAnimation(1);
            }
        }
        return true;
    }

    /** Back to the page: no error page, the web view shown. */
    public void resetViews() {
        setErrorPageVisible(false);
    }

    @Override
    public abstract void requestFocusOnShow();

    public abstract void postShowAnimation(int closeType);
}
