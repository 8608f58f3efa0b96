/*
 * EditorDownloader calls these from the thread running startTask; progress runs from 0 to 1 and
 * loadSpeed is in bytes per second.
 */
package com.calvalio.cobbler.download;

/**
 * Download events; override the ones needed.
 */
public class SimpleDownloadObserver {

    public void onError(long taskId, String error, long currentSize, long totalSize) {
    }

    public void onFinish(long taskId, String path, String md5) {
    }

    public void onLoading(long taskId, float progress, long contentLength, long currentLength, int loadSpeed) {
    }
}
