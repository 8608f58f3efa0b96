package com.tencent.ysdk.shell;

/** Receives the state changes and the progress of a patch task. */
public interface PatchCallback {
    void onApkPatchState(PatchTaskInfo task, int status, int errCode, String errMsg);

    void onApkPatchProcess(PatchTaskInfo task, int entryIndex, int entryCount);
}
