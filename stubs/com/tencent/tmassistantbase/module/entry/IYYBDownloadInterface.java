/* Stand-in for the app store downloader's public interface (YYB open SDK), as TMYYBDownload implements it. */
package com.tencent.tmassistantbase.module.entry;

import android.content.Context;

import com.tencent.tmdownloader.yybdownload.ITMAssistantCallBackListener;
import com.tencent.tmdownloader.yybdownload.TMAssistantCallYYBParamStruct;
import com.tencent.tmdownloader.yybdownload.TMAssistantCallYYBTaskInfo;

import java.util.Map;

public interface IYYBDownloadInterface {
    int initTMAssistantCallYYBApi(Context context);

    TMAssistantCallYYBTaskInfo getYYBDownloadTaskState(TMAssistantCallYYBParamStruct taskParam);

    TMAssistantCallYYBTaskInfo getYYBDownloadTaskState(String url);

    boolean isYYBSupportFileDownload();

    boolean isYYBSupportInstallStateCallback();

    void pauseFileDownload(String taskId);

    boolean registerCallYYBListener(ITMAssistantCallBackListener listener);

    boolean unregisterCallYYBListener(ITMAssistantCallBackListener listener);

    void startDownloadFileByYYB(String fileUrl, Map otherParam);

    void startToAppDetail(Context context, TMAssistantCallYYBParamStruct taskParam, boolean isWifiDownload,
                          boolean isWifiPopWindow, int fromWhichUI);

    void startToWebView(Context context, String url);

    void startToYYBDownloadTaskList(Context context, TMAssistantCallYYBParamStruct taskParam, boolean isWifiDownload,
                                    boolean isWifiPopWindow, int fromWhichUI);
}
