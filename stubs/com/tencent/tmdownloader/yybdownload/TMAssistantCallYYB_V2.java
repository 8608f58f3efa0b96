/*
 * Stand-in for the app store downloader's second API (YYB open SDK); the store answers through
 * YYBStore. With the store app absent, file downloads and install callbacks are unsupported and no
 * task exists.
 */
package com.tencent.tmdownloader.yybdownload;

import android.content.Context;

import java.util.Map;

public class TMAssistantCallYYB_V2 {
    private static final TMAssistantCallYYB_V2 INSTANCE = new TMAssistantCallYYB_V2();
    private final YYBStore store = new YYBStore("V2");

    public static TMAssistantCallYYB_V2 getInstance() {
        return INSTANCE;
    }

    public int initTMAssistantCallYYBApi(Context context) {
        return store.init(context);
    }

    public boolean isYYBSupportFileDownload() {
        return store.checkInstalled() == 0;
    }

    public boolean isYYBSupportInstallStateCallback() {
        return store.checkInstalled() == 0;
    }

    /**
     * Always null here, for either overload; the store SDK asks the store app for the task's
     * state.
     */
    public TMAssistantCallYYBTaskInfo getDownloadTaskState(TMAssistantCallYYBParamStruct param) {
        return null;
    }

    public TMAssistantCallYYBTaskInfo getDownloadTaskState(String url) {
        return null;
    }

    public boolean registerListener(ITMAssistantCallBackListener listener) {
        return store.register(listener);
    }

    public boolean unregisterListener(ITMAssistantCallBackListener listener) {
        return store.unregister(listener);
    }

    public void pauseFileDownload(String taskId) {
        store.open("pauseFileDownload " + taskId);
    }

    /**
     * otherParam is ignored here; the store SDK passes it to the store app with the URL.
     */
    public void startDownloadFileByYYB(String fileUrl, Map otherParam) {
        store.open("startDownloadFileByYYB " + fileUrl);
    }

    public void startToAppDetail(Context context, TMAssistantCallYYBParamStruct param, boolean isWifiDownload,
                                 boolean isWifiPopWindow, int fromWhichUI) {
        store.open("startToAppDetail");
    }

    public void startToWebView(Context context, String url) {
        store.open("startToWebView " + url);
    }

    public void startToDownloadTaskList(Context context, TMAssistantCallYYBParamStruct param, boolean isWifiDownload,
                                        boolean isWifiPopWindow, int fromWhichUI) {
        store.open("startToDownloadTaskList");
    }
}
