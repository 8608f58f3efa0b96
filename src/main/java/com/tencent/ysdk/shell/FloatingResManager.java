/*
 * Keeps the floating icon's animation frames on disk, one folder per config cache key under the
 * app's files/ysdk_floating. hasCache counts a folder as complete only when its file count equals
 * the config's frame count; cache, when that fails, downloads the config's zip on the thread pool,
 * unpacks it into the folder with the gs base FileUtils, removes the folder on any error and
 * always deletes the zip. getFrameFiles returns the frames sorted by name.
 */
package com.tencent.ysdk.shell;

import com.gs.base.utils.FileUtils;
import com.tencent.ysdk.shell.framework.FrameworkContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The floating icon's frame cache: each config's frames (a zip of images, in name order) live in
 * their own folder under files/ysdk_floating.
 */
public class FloatingResManager {
    private static final FloatingResManager INSTANCE = new FloatingResManager();

    public static FloatingResManager getInstance() {
        return INSTANCE;
    }

    private File dir(String cacheKey) {
        // E.g. key abc maps to files/ysdk_floating/abc.
        return new File(new File(FrameworkContext.getInstance().getContext().getFilesDir(), "ysdk_floating"), cacheKey);
    }

    public boolean hasCache(IconConfig config) {
        List<File> files = getFrameFiles(config.getCacheKey());
        // A positive frame count must equal the number of files, so a half-unpacked folder is not
        // taken as cached.
        return files != null && config.getFrameCount() > 0 && files.size() == config.getFrameCount();
    }

    /** The cached frames in name order, or null when there are none. */
    public List<File> getFrameFiles(String cacheKey) {
        // listFiles gives null when the folder does not exist; that and an empty folder both give
        // null.
        File[] files = dir(cacheKey).listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        // Files sort by path as strings, so frame10 comes before frame2.
        Arrays.sort(files);
        return new ArrayList<>(Arrays.asList(files));
    }

    /** Downloads and unpacks the config's frame archive, on the pool, unless it is cached. */
    public void cache(final IconConfig config) {
        // A config with no frames, or one already on disk, starts no download.
        if (config.getFrameCount() <= 0 || hasCache(config)) {
            return;
        }
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                File target = dir(config.getCacheKey());
                // The archive sits beside the folder, e.g. ysdk_floating/abc.zip.
                File zip = new File(target.getParentFile(), config.getCacheKey() + ".zip");
                try {
                    target.mkdirs();
                    try (InputStream in = new URL(config.getUrl()).openStream();
                         FileOutputStream out = new FileOutputStream(zip)) {
                        byte[] buf = new byte[8192];
                        // Copies the download in 8 KB blocks until end of stream.
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                        }
                    }
                    FileUtils.unzip(zip, target);
                } catch (Exception e) {
                    Logger2.warn("YSDKFloatingResManager", "cache frames fail " + e);
                    // On any failure the frame folder is removed with all its files.
                    FileUtils.traverseDelete(target);
                } finally {
                    // The zip is deleted on success and failure alike.
                    zip.delete();
                }
            }
        });
    }
}
