/* Stand-in for the app store downloader's first API (YYB open SDK); the store answers through YYBStore. */
package com.tencent.tmdownloader.yybdownload;

import android.content.Context;

public class TMAssistantCallYYB_V1 {
    private static final TMAssistantCallYYB_V1 INSTANCE = new TMAssistantCallYYB_V1();
    private final YYBStore store = new YYBStore("V1");

    public static TMAssistantCallYYB_V1 getInstance() {
        return INSTANCE;
    }

    public int initTMAssistantCallYYBApi(Context context) {
        return store.init(context);
    }

    public int checkQQDownloaderInstalled() {
        return store.checkInstalled();
    }

    public boolean isExistAction(String action) {
        return store.hasAction(action);
    }

    public boolean registerListener(ITMAssistantCallBackListener listener) {
        return store.register(listener);
    }

    public boolean unregisterListener(ITMAssistantCallBackListener listener) {
        return store.unregister(listener);
    }

    /**
     * Ignores the parameters and Wi-Fi flags and passes only the call's name to YYBStore; the
     * store SDK hands them to the store app.
     */
    public void addDownloadTaskFromAppDetail(TMAssistantCallYYBParamStruct param, boolean isWifiDownload, boolean isWifiPopWindow) {
        store.open("addDownloadTaskFromAppDetail");
    }

    public void startToAppDetail(Context context, TMAssistantCallYYBParamStruct param, boolean isWifiDownload, boolean isWifiPopWindow) {
        store.open("startToAppDetail");
    }

    public void destroyQQDownloaderOpenSDK() {
        store.destroy();
    }
}
