/*
 * Checks the browser window driven by WebBrowserPresenter on a FloatWindowWebView. Loading a URL
 * puts it in the web view, whose user agent carries a YSDKVersion/ marker. A load error hides the
 * web view and shows the error page, and the refresh button swaps them back. close passes its code
 * to the page listener exactly once.
 */
package com.tencent.ysdk.shell.framework.web.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.tencent.ysdk.shell.framework.FrameworkContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The X5 browser window: a page opened by the presenter, its error page and reload, its close. */
@RunWith(RobolectricTestRunner.class)
public class WebBrowserTest {
    @Test
    public void pageOpensErrorPageReloadsAndCloseIsHeard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The framework gets the application and a resumed activity before the window is built.
        FrameworkContext.getInstance().setApplication(activity.getApplication());
        FrameworkContext.getInstance().onActivityResumed(activity);
        FloatWindowWebView window = new FloatWindowWebView(activity);
        activity.setContentView(window);
        WebBrowserPresenter presenter = new WebBrowserPresenter(window, 8);
        final List<Integer> closes = new ArrayList<>();
        presenter.setListener(new BrowserConstants.WebPageListener() {
            @Override
            public void onClose(int code) {
                closes.add(code);
            }

            @Override
            public void onPageStarted() {
            }

            @Override
            public void onPageFinished() {
            }
        });
        presenter.start();
        String url = "https://game.example.org/page?alpha=0";
        // Empty maps for both extra arguments, so only the URL affects the load.
        presenter.loadUrl(url, new HashMap(), new HashMap());
        assertEquals(url, window.getWebView().getUrl());
        assertTrue(window.getWebView().getSettings().getUserAgentString().contains("YSDKVersion/"));

        // The error callback is called directly instead of failing a real load; PageLoadClient is
        // an inner class, hence presenter.new.
        presenter.new PageLoadClient().onReceivedError(window.getWebView(), -2, "net error", url);
        assertEquals(View.VISIBLE, window.errorPage.getVisibility());
        assertEquals(View.GONE, window.getWebView().getVisibility());
        // Refresh hides the error page and shows the web view again.
        window.errorPage.refreshButton.performClick();
        assertEquals(View.GONE, window.errorPage.getVisibility());
        assertEquals(View.VISIBLE, window.getWebView().getVisibility());

        presenter.close(1);
        // The listener heard exactly one close, carrying code 1.
        assertEquals(List.of(1), closes);
    }
}
