package com.tencent.ysdk.shell;

/** Hears the inflate and deflate tasks of a patch; error() and progress() are the tasks' calls. */
public abstract class ApkMergeListener {
    public abstract void onMergeProcess(int mergedEntryCount);

    public abstract void onMergeFailed(int errorCode, String errorMessage);

    public abstract void onDecompressProcess(int decompressedEntryCount);

    public void error(int errorCode, String errorMessage) {
        onMergeFailed(errorCode, errorMessage);
    }

    public void progress(int finishedCount) {
        onDecompressProcess(finishedCount);
    }
}
