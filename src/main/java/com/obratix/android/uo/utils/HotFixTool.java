/*
 * A lazily created singleton that holds the Application and reads two stored preferences: the
 * login uid, and whether the user agreed to the privacy protocol. getInstance and then init must
 * run before either reader. Otherwise the readers log an error and return "" or false. Each method
 * first goes through PatchProxy.
 */
package com.obratix.android.uo.utils;

import android.app.Application;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class HotFixTool {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static HotFixTool getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2886, new Class[0], HotFixTool.class);
        if (result.isSupported) {
            return (HotFixTool) result.result;
        }
        if (INSTANCE == null) {
            synchronized (HotFixTool.class) {
                // Checked again inside the lock, so two threads racing past the first check create
                // only one instance.
                if (INSTANCE == null) {
                    INSTANCE = new HotFixTool();
                }
            }
        }
        return INSTANCE;
    }

    public Application application;

    public void init(Application application) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 2887, new Class[]{Application.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        LogUtils.d(TAG, "init");
        // Writes into INSTANCE rather than this, so getInstance must already have run; on the
        // singleton both are the same object.
        INSTANCE.application = application;
    }

    public String getLoginUid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2888, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (application == null) {
            LogUtils.e(TAG, "Application为空，请先调用init方法");
            return "";
        }
        // Read through this package's SPUtils under the same key text as SP_KEY_UID, and converted
        // with toString.
        Object stored = SPUtils.get(application, "SP_KEY_UID", "");
        String uid = stored.toString();
        LogUtils.d(TAG, "---->" + uid);
        return uid;
    }

    public boolean isAgreeUserPrivacy() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2889, new Class[0], boolean.class);
        if (result.isSupported) {
            return (boolean) result.result;
        }
        if (application == null) {
            LogUtils.e(TAG, "Application为空，请先调用init方法");
            return false;
        }
        // Uses a different SPUtils class from the one in getLoginUid, and the cast requires the
        // stored value to be a Boolean.
        boolean agreed = (boolean) com.base.commonlib.buvid.SPUtils.get(application, "has_agree_protocol", false);
        LogUtils.d(TAG, "isAgreePrivacy：" + agreed);
        return agreed;
    }

    public static final String SP_KEY_UID = "SP_KEY_UID";

    public static HotFixTool INSTANCE;

    /**
     * Prefix of every log line from this class; it is not final, so it can be reassigned.
     */
    public static String TAG = "3.3.8->HotFix::";
}
