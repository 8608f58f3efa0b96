/*
 * Runs on the view's thread and sets the loader's view to the bitmap the loader stored in the
 * cache.
 */
package com.tencent.ysdk.shell.framework;

// Set cached avatar to ImageView
public class ImageSetTask implements java.lang.Runnable {
    public final AvatarLoader loader;

    public ImageSetTask(AvatarLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // Reads the cache field when it runs, so it shows whatever bitmap the cache holds at that
        // moment.
        loader.view.setImageBitmap(loader.cache.avatarBitmap);
    }
}
