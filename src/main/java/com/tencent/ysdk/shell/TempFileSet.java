package com.tencent.ysdk.shell;

/** The temp files of one patch task, next to the new apk. */
public class TempFileSet {
    public final String oldApkPath;
    public final String newApkPath;

    public TempFileSet(String oldApkPath, String newApkPath) {
        this.oldApkPath = oldApkPath;
        this.newApkPath = newApkPath;
    }

    /** The new apk while it is written; renamed to newApkPath at the end. */
    public String getMergingApkPath() {
        return newApkPath + ".merging";
    }

    /** The inflated old entries that bspatch reads. */
    public String getOldEntryPath() {
        return newApkPath + ".oldentry";
    }

    /** The uncompressed new entries that bspatch writes and the deflate tasks read. */
    public String getNewEntryPath() {
        return newApkPath + ".newentry";
    }
}
