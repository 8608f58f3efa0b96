/*
 * Opens a web page in its own activity and hands it the call's arguments through a static map.
 * openWebContainer stores url, bar flag, headers, info and listener under a fresh int key and puts
 * only that key in the intent; onCreate looks the arguments up, and onDestroy drops them once the
 * activity is finishing. The JavaScript bridge returns BusinessInfo texts only while the shown
 * page has the starting url's scheme, host and port, which it tracks through onPageStarted.
 */
package com.calvalio.webcontainer.outer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvalio.webcontainer.BusinessInfo;
import com.obratix.android.uo.utils.CommonUtils;
import com.tencent.tmgp.meng.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A full-screen web page over the current activity. The page reads the BusinessInfo through the
 * JavaScript object "gscBusinessInfo"; links of other apps go to the listener, which hears when the page
 * closes. The top bar shows only when asked for.
 */
public class WebContainer extends Activity {
    private static final String EXTRA_KEY = "gsc_web_container_key";
    private static final AtomicInteger KEYS = new AtomicInteger();
    /**
     * Arguments by key as [url, showNavigationBar, headers, info, listener]; onCreate casts by
     * these positions, so the order must match.
     */
    private static final Map<Integer, Object[]> PENDING = new ConcurrentHashMap<>();
    private WebContainerListener listener;
    /**
     * Written by onPageStarted on the main thread and read by bridge methods, which WebView calls
     * on another thread, hence volatile.
     */
    private volatile String pageUrl;

    public static void openWebContainer(String url, boolean showNavigationBar, BusinessInfo info,
                                        WebContainerListener listener) {
        // Sends no extra headers.
        openWebContainer(url, showNavigationBar, new HashMap<String, String>(), info, listener);
    }

    public static void openWebContainer(String url, boolean showNavigationBar, Map<String, String> headers,
                                        BusinessInfo info, WebContainerListener listener) {
        Activity activity = CommonUtils.getCurrentActivity();
        // The container is started from the current activity, so with none this throws instead of
        // doing nothing.
        if (activity == null) {
            throw new IllegalStateException("no activity to open the web container over");
        }
        int key = KEYS.incrementAndGet();
        // Null headers become an empty map and null info a BusinessInfo returning "{}"; a null
        // listener is kept and checked before each use.
        PENDING.put(key, new Object[]{url, showNavigationBar, headers == null ? new HashMap<String, String>() : headers,
                info == null ? new BusinessInfo() : info, listener});
        activity.startActivity(new Intent(activity, WebContainer.class).putExtra(EXTRA_KEY, key));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses get, not remove, so an activity recreated, e.g. after rotation, finds its arguments
        // again; keys count up from 1, so an intent lacking the extra reads 0, finds nothing and
        // closes.
        Object[] request = PENDING.get(getIntent().getIntExtra(EXTRA_KEY, 0));
        if (request == null) {
            finish();
            return;
        }
        setContentView(R.layout.gsc_activity_web_container);
        listener = (WebContainerListener) request[4];
        final BusinessInfo info = (BusinessInfo) request[3];
        final String startUrl = (String) request[0];
        pageUrl = startUrl;
        // The top bar with its close button is hidden unless showNavigationBar was true.
        findViewById(R.id.rl_gsc_web_container_top).setVisibility((Boolean) request[1] ? View.VISIBLE : View.GONE);
        findViewById(R.id.iv_gsc_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView web = findViewById(R.id.web_gsc_web_view);
        web.getSettings().setJavaScriptEnabled(true);
        // Each getter compares the current page with the starting url: another path on the same
        // scheme, host and port still gets the text, while any other host gets null.
        web.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String getUserInfo() {
                return sameOrigin(pageUrl, startUrl) ? info.getUserInfo() : null;
            }

            @JavascriptInterface
            public String getGameInfo() {
                return sameOrigin(pageUrl, startUrl) ? info.getGameInfo() : null;
            }

            @JavascriptInterface
            public String getDeviceInfo() {
                return sameOrigin(pageUrl, startUrl) ? info.getDeviceInfo() : null;
            }
        }, "gscBusinessInfo");
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Keeps pageUrl on the page now loading, after link clicks too, so the bridge
                // checks that page rather than the first one.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links load in this WebView; returning false lets it carry on.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // Any other scheme is never loaded here: it goes to the listener if there is one
                // and is dropped otherwise.
                if (listener != null) {
                    listener.onWebContainerAskOpenThirdApp(url);
                }
                return true;
            }
        });
        // The headers apply to this first request only; later navigations do not carry them.
        web.loadUrl(startUrl, (Map<String, String>) request[2]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroy without finishing, e.g. for a configuration change, keeps the entry for the
        // recreated activity.
        if (isFinishing()) {
            PENDING.remove(getIntent().getIntExtra(EXTRA_KEY, 0));
        }
        // The listener hears of closing only when the page really ends, not on recreation.
        if (listener != null && isFinishing()) {
            listener.onWebContainerCloseCallback();
        }
    }

    private static boolean sameOrigin(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        Uri x = Uri.parse(a);
        Uri y = Uri.parse(b);
        // Ports compare as given: a url without a port reports -1, so one that names its default
        // port does not match one that leaves it out; a url without scheme or host never matches.
        return x.getScheme() != null && x.getScheme().equalsIgnoreCase(y.getScheme())
                && x.getHost() != null && x.getHost().equalsIgnoreCase(y.getHost())
                && x.getPort() == y.getPort();
    }
}
