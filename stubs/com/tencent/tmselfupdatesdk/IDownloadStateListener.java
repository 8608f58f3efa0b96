/* Stand-in for the self-update SDK's download listener type (the YYB download SDK). */
package com.tencent.tmselfupdatesdk;

public interface IDownloadStateListener {
    void onDownloadProgressChanged(String url, long receivedLength, long totalLength);

    void onDownloadSDKServiceInvalid();

    /** state: 4 succeeded, 5 failed. */
    void onDownloadStateChanged(String url, int state, int errorCode, String errorMsg);
}
