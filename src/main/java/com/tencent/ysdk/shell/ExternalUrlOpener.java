package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.ysdk.shell.framework.FrameworkContext;
import com.tencent.ysdk.shell.framework.web.browser.BrowserConstants;
import com.tencent.ysdk.shell.framework.web.browser.FloatWindowWebView;
import com.tencent.ysdk.shell.framework.web.browser.WebBrowserPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a URL. With a source (the browser's display mode: 4 pop window button, 8 message-box H5,
 * 32 immersive icon) an http(s) page opens in the in-app browser over the top activity; the
 * two-argument call, other schemes and pages with no activity up go to the device (ACTION_VIEW),
 * the source and the extra values as intent extras.
 */
public class ExternalUrlOpener {
    public static final String EXTRA_SOURCE = "ysdk_open_source";

    public static boolean open(Context context, String url) {
        return view(context, url, null, 0, null, null);
    }

    public static boolean open(Context context, String url, int source) {
        return open(context, url, null, source);
    }

    public static boolean open(Context context, String url, HashMap extras, int source) {
        return open(context, url, extras, source, null, null);
    }

    /**
     * The listener hears onStart, then onFinish with the close type once the in-app page is closed
     * (onFinish(0) once the device's browser was started), or onError when the URL is empty or
     * nothing can open it.
     */
    public static boolean open(Context context, String url, HashMap extras, int source, Map reportParams,
                               BrowserConstants.LoadListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        Activity host = context instanceof Activity ? (Activity) context : FrameworkContext.getInstance().getTopActivity();
        if (host != null && url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            openInApp(host, url, extras, source, reportParams, listener);
            return true;
        }
        return view(context, url, extras, source, reportParams, listener);
    }

    /** The page in a browser window over the activity's content; its close takes the window away. */
    private static void openInApp(final Activity host, final String url, final HashMap extras, final int source,
                                  final Map reportParams, final BrowserConstants.LoadListener listener) {
        UiDispatcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final FloatWindowWebView window = new FloatWindowWebView(host);
                final ViewGroup content = host.findViewById(android.R.id.content);
                content.addView(window, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                WebBrowserPresenter presenter = new WebBrowserPresenter(window, source);
                presenter.setListener(new BrowserConstants.WebPageListener() {
                    @Override
                    public void onClose(int code) {
                        content.removeView(window);
                        if (window.getWebView() != null) {
                            window.getWebView().destroy();
                        }
                        if (listener != null) {
                            listener.onFinish(code);
                        }
                    }

                    @Override
                    public void onPageStarted() {
                    }

                    @Override
                    public void onPageFinished() {
                    }
                });
                presenter.start();
                HashMap userData = new HashMap();
                if (extras != null) {
                    userData.putAll(extras);
                }
                if (reportParams != null) {
                    userData.putAll(reportParams);
                }
                presenter.loadUrl(url, null, userData);
            }
        });
    }

    private static boolean view(Context context, String url, HashMap extras, int source, Map reportParams,
                                BrowserConstants.LoadListener listener) {
        if (context == null || TextUtils.isEmpty(url)) {
            Logger2.warn("YSDK.UrlOpener", "no context or url: " + url);
            if (listener != null) {
                listener.onError();
            }
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra(EXTRA_SOURCE, source);
        putAll(intent, extras);
        putAll(intent, reportParams);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger2.error("YSDK.UrlOpener", "open fail " + url + " " + e.getMessage());
            if (listener != null) {
                listener.onError();
            }
            return false;
        }
        if (listener != null) {
            listener.onFinish(0);
        }
        return true;
    }

    private static void putAll(Intent intent, Map map) {
        if (map == null) {
            return;
        }
        for (Object o : map.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            intent.putExtra(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
        }
    }
}
