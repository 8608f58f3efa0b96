/*
 * Tests ImageLoader against ShellTestSupport's local server. A successful load is followed back
 * through the in-memory soft-reference cache and the disk file named by CacheKeyUtil. A failed
 * load is checked for a single failure call and no leftover file.
 */
package com.tencent.ysdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.ref.SoftReference;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void imageComesFromNetworkThenMemoryThenDisk() throws Exception {
        ShellTestSupport.init();
        ShellTestSupport.Server server = new ShellTestSupport.Server();
        // The body is the PNG from the app's res folder, so the download decodes into a real
        // bitmap.
        server.bodies.put("/a.png", Files.readAllBytes(Paths.get("res/drawable/flaoting_defalut.png")));
        String url = server.url() + "/a.png";
        try {
            ImageView view = new ImageView(RuntimeEnvironment.getApplication());
            AtomicInteger ok = new AtomicInteger();
            ImageLoader.loadImage(url, view, new ImageLoader.ImageLoadListener() {
                @Override
                public void onSuccess() {
                    ok.incrementAndGet();
                }

                @Override
                public void onFailure() {
                }
            });
            assertTrue(ShellTestSupport.await(() -> ok.get() == 1));
            assertNotNull(view.getDrawable());
            File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), CacheKeyUtil.toCacheKey(url));
            assertTrue(cached.isFile());

            // With the server stopped, the next load can only come from memory, and the one after
            // clearing the memory map can only come from the disk file. The single recorded
            // request shows that neither went back to the network.
            server.stop();
            Bitmap first = ImageLoader.loadBitmap(url);
            assertSame(first, ((SoftReference<?>) ImageLoader.imageCache.get(url)).get());
            ImageLoader.imageCache.clear();
            assertNotNull(ImageLoader.loadBitmap(url));
            assertEquals(1, server.requests.size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void failedDownloadReportsFailureOnceAndLeavesNoCacheFile() throws Exception {
        ShellTestSupport.init();
        ShellTestSupport.Server server = new ShellTestSupport.Server();
        String url = server.url() + "/missing.png";
        AtomicInteger failures = new AtomicInteger();
        ImageLoader.loadImage(url, new ImageView(RuntimeEnvironment.getApplication()), new ImageLoader.ImageLoadListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
                failures.incrementAndGet();
            }
        });
        assertTrue(ShellTestSupport.await(() -> failures.get() == 1));
        // The pause after the first failure gives a late second onFailure time to arrive, so the
        // count of 1 is checked again.
        Thread.sleep(100);
        assertEquals(1, failures.get());
        server.stop();
        // A download that failed must leave no file under its cache key.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), CacheKeyUtil.toCacheKey(url));
        assertTrue(!cached.exists());
    }
}
