package com.tencent.ysdk.shell;

/**
 * The saved state of one patch task. status: 2 patching, 3 pausing, 4 paused, 6 canceled,
 * 7 succeeded, 8 failed. stage (algorithms 64/128): 0 assembling old data, 1 old data done,
 * 2 bspatch done, 3 deflate done.
 */
public class PatchProgress {
    public final String oldApkPath;
    public final String patchPath;
    public final String newApkPath;
    public int algorithm;
    public int stage;
    public int status;
    public long successEntryCount;
    public long successFilePosition;
    public int mergedEntryCount;
    public int deflatedEntryCount;
    public int bspatchEntryIndex;
    public int bspatchSuccessCount;
    public int bspatchOffset;

    public PatchProgress(String oldApkPath, String patchPath, String newApkPath, int algorithm) {
        this.oldApkPath = oldApkPath;
        this.patchPath = patchPath;
        this.newApkPath = newApkPath;
        this.algorithm = algorithm;
    }

    @Override
    public String toString() {
        return "PatchProgress{algorithm=" + algorithm + ", stage=" + stage + ", status=" + status
                + ", successEntryCount=" + successEntryCount + ", successFilePosition=" + successFilePosition
                + ", mergedEntryCount=" + mergedEntryCount + ", deflatedEntryCount=" + deflatedEntryCount
                + ", bspatchEntryIndex=" + bspatchEntryIndex + "}";
    }
}
