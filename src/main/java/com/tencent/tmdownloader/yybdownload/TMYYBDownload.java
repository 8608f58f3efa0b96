/*
 * A lazily created, process-wide proxy that serves both the public and the internal download
 * interfaces by forwarding every call to one of two singleton targets. Methods with a V1 suffix,
 * plus registerListener, unregisterListener, the action check and the SDK teardown, go to the V1
 * target. All other calls, such as task state, file download, web view and page launches, go to
 * the V2 target. The proxy keeps no state beyond the two target references, and it returns results
 * and return codes unchanged.
 */
package com.tencent.tmdownloader.yybdownload;

import android.content.Context;

import com.tencent.tmassistantbase.module.entry.IYYBDownloadInterface;
import com.tencent.tmassistantbase.module.entry.internal.IYYBDownloadInternalInterface;

import java.util.Map;

public class TMYYBDownload implements IYYBDownloadInterface, IYYBDownloadInternalInterface {

    /**
     * Volatile so that the double-checked locking in get() never lets another thread see a partly
     * constructed instance.
     */
    public volatile static TMYYBDownload sProxyInstance;

    /**
     * Public and non-final, so reassigning it redirects every later V2-routed call on this proxy.
     */
    public TMAssistantCallYYB_V2 mTargetInstanceV2 = null;

    public TMAssistantCallYYB_V1 mTargetInstanceV1 = null;

    /**
     * Both targets are fetched once here, so each proxy instance keeps whatever instances
     * getInstance returned at construction time.
     */
    public TMYYBDownload() {
        mTargetInstanceV1 = TMAssistantCallYYB_V1.getInstance();
        mTargetInstanceV2 = TMAssistantCallYYB_V2.getInstance();
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both passed the outer check from each creating an instance. The constructor
     * stays public, so this method is only one way to obtain a proxy.
     */
    public static TMYYBDownload get() {
        if (sProxyInstance == null) {
            synchronized (TMYYBDownload.class) {
                if (sProxyInstance == null) {
                    sProxyInstance = new TMYYBDownload();
                }
            }
        }
        return sProxyInstance;
    }

    @Override
    public boolean isDuanCengActionExist(String action) {
        return mTargetInstanceV1.isExistAction(action);
    }

    @Override
    public void addDownloadTaskFromAppDetailV1(TMAssistantCallYYBParamStruct downloadParam, boolean isWifiDownload,
                                               boolean isWifiPopWindow) {
        mTargetInstanceV1.addDownloadTaskFromAppDetail(downloadParam, isWifiDownload, isWifiPopWindow);
    }

    @Override
    public int checkQQDownloaderInstalledV1() {
        return mTargetInstanceV1.checkQQDownloaderInstalled();
    }

    /**
     * 释放与QQDownloader OpenSDK的连接资源，包括进程绑定，广播
     */
    @Override
    public void destroyQQDownloaderOpenSDK() {
        mTargetInstanceV1.destroyQQDownloaderOpenSDK();
    }

    @Override
    public TMAssistantCallYYBTaskInfo getYYBDownloadTaskState(TMAssistantCallYYBParamStruct taskParam) {
        return mTargetInstanceV2.getDownloadTaskState(taskParam);
    }

    @Override
    public TMAssistantCallYYBTaskInfo getYYBDownloadTaskState(String url) {
        return mTargetInstanceV2.getDownloadTaskState(url);
    }

    @Override
    public int initTMAssistantCallYYBApi(Context context) {
        // This initialises only the V2 target; the V1 target is initialised separately through
        // initTMAssistantCallYYBApiV1.
        return mTargetInstanceV2.initTMAssistantCallYYBApi(context);
    }

    @Override
    public int initTMAssistantCallYYBApiV1(Context context) {
        return mTargetInstanceV1.initTMAssistantCallYYBApi(context);
    }

    @Override
    public boolean isYYBSupportFileDownload() {
        return mTargetInstanceV2.isYYBSupportFileDownload();
    }

    @Override
    public boolean isYYBSupportInstallStateCallback() {
        return mTargetInstanceV2.isYYBSupportInstallStateCallback();
    }

    /** 
     * 暂停 文件下载任务
     * @param taskId 在YYB中创建的下载任务的下载url
     * 
     */
    @Override
    public void pauseFileDownload(String taskId) {
        mTargetInstanceV2.pauseFileDownload(taskId);
    }

    @Override
    public boolean registerCallYYBListener(ITMAssistantCallBackListener listener) {
        // The listener is registered with the V2 target only, so it must be removed with
        // unregisterCallYYBListener rather than unregisterListener.
        return mTargetInstanceV2.registerListener(listener);
    }

    @Override
    public boolean registerListener(ITMAssistantCallBackListener listener) {
        // The listener is registered with the V1 target only, and it pairs with
        // unregisterListener.
        return mTargetInstanceV1.registerListener(listener);
    }

    @Override
    public void startDownloadFileByYYB(String fileUrl, Map otherParam) {
        // The raw map is passed through as-is, with no checks or copying by the proxy.
        mTargetInstanceV2.startDownloadFileByYYB(fileUrl, otherParam);
    }

    @Override
    public void startToAppDetail(Context context, TMAssistantCallYYBParamStruct taskParam, boolean isWifiDownload,
                                 boolean isWifiPopWindow, int fromWhichUI) {
        mTargetInstanceV2.startToAppDetail(context, taskParam, isWifiDownload, isWifiPopWindow, fromWhichUI);
    }

    @Override
    public void startToAppDetailV1(Context context, TMAssistantCallYYBParamStruct downloadParam, boolean isWifiDownload,
                                   boolean isWifiPopWindow) {
        mTargetInstanceV1.startToAppDetail(context, downloadParam, isWifiDownload, isWifiPopWindow);
    }

    /**
     * 打开yyb中的webview，打开指定的url
     * @param context  context 环境上下文
     * @param url 需要打开的页面的url 
     * 
     */
    @Override
    public void startToWebView(Context context, String url) {
        mTargetInstanceV2.startToWebView(context, url);
    }

    @Override
    public void startToYYBDownloadTaskList(Context context, TMAssistantCallYYBParamStruct taskParam,
                                           boolean isWifiDownload, boolean isWifiPopWindow, int fromWhichUI) {
        mTargetInstanceV2.startToDownloadTaskList(context, taskParam, isWifiDownload, isWifiPopWindow, fromWhichUI);
    }

    @Override
    public boolean unregisterCallYYBListener(ITMAssistantCallBackListener listener) {
        // This removes the listener only from the V2 target, mirroring registerCallYYBListener.
        return mTargetInstanceV2.unregisterListener(listener);
    }

    @Override
    public boolean unregisterListener(ITMAssistantCallBackListener listener) {
        // This removes the listener only from the V1 target, mirroring registerListener.
        return mTargetInstanceV1.unregisterListener(listener);
    }
}
