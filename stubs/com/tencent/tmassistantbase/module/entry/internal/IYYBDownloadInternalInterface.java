/* Stand-in for the app store downloader's internal interface (YYB open SDK, first API), as TMYYBDownload implements it. */
package com.tencent.tmassistantbase.module.entry.internal;

import android.content.Context;

import com.tencent.tmdownloader.yybdownload.ITMAssistantCallBackListener;
import com.tencent.tmdownloader.yybdownload.TMAssistantCallYYBParamStruct;

public interface IYYBDownloadInternalInterface {
    int initTMAssistantCallYYBApiV1(Context context);

    int checkQQDownloaderInstalledV1();

    boolean isDuanCengActionExist(String action);

    void addDownloadTaskFromAppDetailV1(TMAssistantCallYYBParamStruct downloadParam, boolean isWifiDownload,
                                        boolean isWifiPopWindow);

    void startToAppDetailV1(Context context, TMAssistantCallYYBParamStruct downloadParam, boolean isWifiDownload,
                            boolean isWifiPopWindow);

    boolean registerListener(ITMAssistantCallBackListener listener);

    boolean unregisterListener(ITMAssistantCallBackListener listener);

    void destroyQQDownloaderOpenSDK();
}
