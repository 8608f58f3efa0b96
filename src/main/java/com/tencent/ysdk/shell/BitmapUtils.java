package com.tencent.ysdk.shell;

import android.content.Context;
import android.graphics.Bitmap;

/** Size conversions and bitmap downloads for the shell's views. */
public class BitmapUtils {

    /** Callers name the failure hook onFailure or onFailed; onFailure forwards to onFailed, which does nothing unless overridden. */
    public interface DownloadCallback {
        void onSuccess(Bitmap bitmap);

        default void onFailure() {
            onFailed();
        }

        default void onFailed() {
        }
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, int dp) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Loads the bitmap through ImageLoader's caches on the pool; the callback runs on the main
     * thread.
     */
    public static void downloadBitmap(final String url, final DownloadCallback callback) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = ImageLoader.loadBitmap(url);
                } catch (Exception e) {
                    Logger2.warn("YSDK.BitmapUtils", "download fail " + e.getMessage());
                }
                final Bitmap result = bitmap;
                ThreadManager.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        });
    }
}
