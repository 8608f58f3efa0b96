/*
 * Holds the figures of one patch run, filled field by field by the code that runs it;
 * PatchInfoRegistry keeps one instance per report key, so figures from resumed runs add to the
 * same object.
 */
package com.tencent.ysdk.shell;

/** What one patch run reports: paths, sizes, stage costs and the result. */
public class PatchInfo {
    public String oldApkPath;
    public String newApkPath;
    public String patchPath;
    public int algorithm;
    public int bsdiffCount;
    public long oldEntrySize;
    public int newEntrySize;
    public long startTime;
    public long elapsedTime;
    public long fatCost;
    public long inflateCost;
    public long inflateStartTime;
    public long bspatchCost;
    public long deflateStartTime;
    public long deflateCost;
    public long mergeCost;
    public long patchTime;
    public long patchDataSize;
    public long processedEntryCount;
    public long totalEntryCount;
    public long resumedEntryCount;
    public int resumed;
    public String patchExtra = "";
    public long oldApkSize;
    public long patchSize;
    public long newApkSize;
    public long diffFileLength;
    public int patchingTaskCount;
    /** "0" bounds the waits for inflate and deflate tasks; anything else waits without a limit. */
    public String waitMode = "0";
    public int errCode;
    public int resultCode;
    public String errMsg = "";

    /**
     * Only the result and the main sizes and counts are printed, which is the line
     * PatchInfoRegistry.report writes to the log; the paths, the stage costs and the patch extra
     * stay out of it.
     */
    @Override
    public String toString() {
        return "PatchInfo{algorithm=" + algorithm + ", resultCode=" + resultCode + ", errCode=" + errCode
                + ", errMsg=" + errMsg + ", oldApkSize=" + oldApkSize + ", patchSize=" + patchSize
                + ", newApkSize=" + newApkSize + ", entries=" + processedEntryCount + "/" + totalEntryCount
                + ", resumed=" + resumed + ", elapsedTime=" + elapsedTime + "}";
    }
}
