package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.web.browser.BrowserConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a URL in the device's browser (ACTION_VIEW). The source code says who opened it (4 pop
 * window button, 8 message-box H5, 32 immersive icon) and travels with the extra values as intent
 * extras.
 */
public class ExternalUrlOpener {
    public static final String EXTRA_SOURCE = "ysdk_open_source";

    public static boolean open(Context context, String url) {
        return open(context, url, 0);
    }

    public static boolean open(Context context, String url, int source) {
        return open(context, url, null, source);
    }

    public static boolean open(Context context, String url, HashMap extras, int source) {
        return open(context, url, extras, source, null, null);
    }

    /**
     * The listener hears onStart, then onFinish(0) once the browser was started, or onError when
     * the URL is empty or nothing can open it.
     */
    public static boolean open(Context context, String url, HashMap extras, int source, Map reportParams,
                               BrowserConstants.LoadListener listener) {
        if (listener != null) {
            listener.onStart();
        }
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
