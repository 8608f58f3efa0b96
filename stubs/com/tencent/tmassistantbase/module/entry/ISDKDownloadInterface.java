/* Stand-in for the YYB download SDK's client interface: start a download, look up its task. */
package com.tencent.tmassistantbase.module.entry;

import com.tencent.tmassistantbase.aidl.TMAssistantDownloadTaskInfo;

public interface ISDKDownloadInterface {
    /** Starts downloading url; the listener hears the end. */
    void startDownloadTask(String url);

    /** The finished task of url, or null. */
    TMAssistantDownloadTaskInfo getDownloadTaskState(String url);
}
