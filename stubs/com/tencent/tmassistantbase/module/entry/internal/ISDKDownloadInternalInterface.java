/* Stand-in for the YYB download SDK's internal client type (listener registration). */
package com.tencent.tmassistantbase.module.entry.internal;

import com.tencent.tmselfupdatesdk.IDownloadStateListener;

public interface ISDKDownloadInternalInterface {
    void setDownloadStateListener(IDownloadStateListener listener);
}
