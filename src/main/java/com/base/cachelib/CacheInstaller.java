/*
 * Gives the app one shared disk cache. configDiskCache stores the directory, byte limit and
 * version on the singleton, and init must be called after it. init deletes every entry under the
 * root whose name is not "v"+version, creates that version's directory and trims it. If
 * configDiskCache was never called, the app cache directory is used with version 0 and limit 0, so
 * trim keeps deleting until the files total 0 bytes.
 */
package com.base.cachelib;

import android.app.Application;

import java.io.File;

/**
 * Sets up the app's disk cache: a versioned directory under the given path, trimmed to the size limit
 * (oldest files first) when init runs. A new version starts an empty cache.
 */
public class CacheInstaller {
    private static final CacheInstaller INSTANCE = new CacheInstaller();
    private String dir;
    private long maxBytes;
    private int version;
    private File cacheDir;

    public static CacheInstaller getInstance() {
        return INSTANCE;
    }

    public CacheInstaller configDiskCache(String dir, long maxBytes, int version) {
        this.dir = dir;
        this.maxBytes = maxBytes;
        this.version = version;
        return this;
    }

    public void init(Application application) {
        // With no configured dir the root is <app cache dir>/disk_cache.
        File root = new File(dir != null ? dir : application.getCacheDir().getPath(), "disk_cache");
        File[] old = root.listFiles();
        if (old != null) {
            for (File f : old) {
                if (!f.getName().equals("v" + version)) {
                    deleteAll(f);
                }
            }
        }
        cacheDir = new File(root, "v" + version);
        cacheDir.mkdirs();
        trim();
    }

    private void trim() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        java.util.Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        // Deletes oldest first until the total fits; for example, files of 40, 30 and 50 bytes
        // (oldest to newest) with a limit of 60 total 120, so removing the 40 leaves 80, removing
        // the 30 leaves 50, and the newest stays.
        for (int i = 0; i < files.length && total > maxBytes; i++) {
            total -= files[i].length();
            deleteAll(files[i]);
        }
    }

    /**
     * Children are removed before their directory, because File.delete fails on a non-empty
     * directory.
     */
    private static void deleteAll(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteAll(c);
            }
        }
        f.delete();
    }
}
