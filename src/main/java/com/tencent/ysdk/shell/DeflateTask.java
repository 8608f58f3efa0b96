package com.tencent.ysdk.shell;

/** A task of the inflate executor; onProgress gets the executor's finished count after it runs. */
public abstract class DeflateTask implements Runnable {
    public IOPool tempFiles;
    public ApkMergeListener listener;

    public void setIoPool(IOPool ioPool) {
        this.tempFiles = ioPool;
    }

    public void setListener(ApkMergeListener listener) {
        this.listener = listener;
    }

    public abstract void onProgress(int finishedCount);
}
