/*
 * Downloads the avatar from the cache's current avatarUrl on the thread that runs it, decodes it,
 * stores it in the cache and posts ImageSetTask to show it in the view. Any failure, including
 * data that cannot be decoded, leaves both the view and the cache unchanged.
 */
package com.tencent.ysdk.shell.framework;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

// Used for network avatar download
public class AvatarLoader implements Runnable {
    public final AvatarCache cache;
    public final ImageView view;

    public AvatarLoader(AvatarCache cache, ImageView view) {
        this.cache = cache;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            // The URL is read when the task runs, not when the loader was built.
            URL url = new URL(cache.avatarUrl);
            try (InputStream in = url.openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null for data it cannot decode, so nothing is stored or
                // shown in that case.
                if (bitmap != null) {
                    cache.avatarBitmap = bitmap;
                    view.post(new ImageSetTask(this));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
