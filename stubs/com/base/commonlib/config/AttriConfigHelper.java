/*
 * Stand-in for the remote attribute-config service, which can't be had: no config is fetched, and the
 * listener hears completion on the main thread, as after a fetch that brought nothing new.
 */
package com.base.commonlib.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AttriConfigHelper {

    public interface OnCompletionListener {
        void onComplete();
    }

    public static void getConfig(Context context, String baseUrl, String type, String appId, String sdkVersion,
                                 final OnCompletionListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete();
            }
        });
    }
}
