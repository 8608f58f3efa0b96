package com.tencent.ysdk.shell;

/** One patch job: the old apk, the patch input and where the new apk goes. */
public class PatchTaskInfo {
    public String taskId;
    public String oldApkPath;
    public String newApkPath;
    public int algorithm;
    public String reportKey;
    public PatchInput patchInput;

    public PatchTaskInfo(String taskId, String oldApkPath, PatchInput patchInput, String newApkPath, int algorithm) {
        this.taskId = taskId;
        this.oldApkPath = oldApkPath;
        this.patchInput = patchInput;
        this.newApkPath = newApkPath;
        this.algorithm = algorithm;
        this.reportKey = taskId;
    }
}
