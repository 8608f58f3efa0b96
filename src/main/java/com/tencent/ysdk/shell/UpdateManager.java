/*
 * A lazily created singleton that initialises UpdateSdkClient once and keeps the string it returns
 * in the static updateResult for getUpdateResult. getSdkVersion and getStatus return fixed values.
 */
package com.tencent.ysdk.shell;

import android.content.Context;

import com.tencent.ysdk.shell.framework.selfupdate.SelfUpdateManager;

/*
 * 更新实现类
 */
public class UpdateManager {
    public boolean initialized = false;
    public static UpdateManager instance;

    public static String updateResult = "";

    /**
     * 获取单例
     */
    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public void init(Context context) {
        // The boolean returned by initOnce is discarded.
        initOnce(context);
    }

    /**
     * 只初始化一次，context为空时返回false
     */
    private boolean initOnce(Context context) {
        // A null context returns false without setting initialized, so a later call with a context
        // still initialises.
        if (null == context) {
            return false;
        }

        if (!initialized) {
            // StorageUtils.init runs before its mode ordinal is read for the initialize call.
            StorageUtils.init(context);
            UpdateSdkClient updater = new UpdateSdkClient();
            updateResult = updater.initialize(context, "100", "TMUpdateSDK"
                    , "100", "", "NA", StorageUtils.mode.ordinal());
            SelfUpdateManager.init(context);
            initialized = true;
        }

        return true;
    }

    public String getSdkVersion() {
        return "";
    }

    public int getStatus() {
        return 0;
    }

    public String getUpdateResult() {
        return updateResult;
    }

}
