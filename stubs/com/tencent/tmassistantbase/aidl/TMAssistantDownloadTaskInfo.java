/* Stand-in for the YYB download SDK's task record: the file a download was saved to. */
package com.tencent.tmassistantbase.aidl;

public class TMAssistantDownloadTaskInfo {
    public final String mSavePath;

    public TMAssistantDownloadTaskInfo(String savePath) {
        this.mSavePath = savePath;
    }
}
