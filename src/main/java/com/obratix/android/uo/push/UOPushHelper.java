/*
 * A lazily created singleton connects the app to the push library. initPush checks that
 * PushService can be loaded, sets the static isInitGSPush flag and registers a params object and a
 * shared callback. Until that flag is set, startPush, startPushDefault, triggerUpdateUserInfo and
 * reportForeground do nothing, and isNotificationAuth returns false, so initPush must run first.
 * checkPopAuthDialog decides whether to show the authorization dialog or to call the listener at
 * once.
 */
package com.obratix.android.uo.push;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.base.autopathbase.ChangeQuickRedirect;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.utils.CommonUtils;
import com.obratix.android.uo.utils.LogUtils;
import com.obratix.android.uo.utils.UOTrackUtil;
import com.gs.push.core.PushService;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class UOPushHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public User mUser;
    /**
     * volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    public static volatile UOPushHelper instance;
    public static final String CALLBACK_PUSH_AUTHDIALOG = "cb_push_authdialog";
    /**
     * Static, so the instance methods and the static methods share it; initPush sets it to true
     * once the library is found.
     */
    public static boolean isInitGSPush = false;
    /**
     * 推送设置，为 0 时才检查通知权限并弹出授权提示窗
     */
    public static int uoPushSetting = 0;

    public UOPushCallBackImpl pushCallBack;
    /**
     * startPush calls startPushDefault only while this is false, and startPushDefault sets it
     * before starting the service.
     */
    public boolean isStartDefault = false;

    public static UOPushHelper getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2786, new Class[0], UOPushHelper.class);
        if (result.isSupported) {
            return (UOPushHelper) result.result;
        }
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (UOPushHelper.class) {
                if (instance == null) {
                    instance = new UOPushHelper();
                }
            }
        }
        return instance;
    }


    public void initPush(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 2787, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i("PUSH::initPush--1");

        if (checkGSPushCoreLib()) {
            LogUtils.i("PUSH::initPush--2");
            isInitGSPush = true;
            // The callback is created once and reused, so a repeated initPush keeps any listener
            // that startPush already set.
            if (pushCallBack == null) {
                pushCallBack = new UOPushCallBackImpl();
            }

            PushService.initPush(new UOPushParamsImpl(application), pushCallBack);
            LogUtils.i("PUSH::initPush--3");
        }
    }

    /**
     * 设置推送回调并启动推送
     *
     * @param pushCallBack
     */
    public void startPush(PushCallBack pushCallBack) {
        if (PatchProxy.proxy(new Object[]{pushCallBack}, this, changeQuickRedirect, false, 2788, new Class[]{PushCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i("PUSH::startPush--1");
        UOTrackUtil.trackPushEvent("startPush1");
        if (checkGSPushCoreLib()) {
            UOTrackUtil.trackPushEvent("startPush2");
            LogUtils.i("PUSH::startPush--2");
            // pushCallBack exists only after a successful initPush, so the listener is attached
            // only in that case; otherwise the call ends after tracking startPush2.
            if (isInitGSPush) {
                LogUtils.i("PUSH::startPush--3");
                this.pushCallBack.setCpPushListener(pushCallBack);
                UOTrackUtil.trackPushEvent("startPush3");
                // The first startPush after init starts the service, and later calls only replace
                // the listener.
                if (!isStartDefault) {
                    startPushDefault();
                    UOTrackUtil.trackPushEvent("startPush4");
                    LogUtils.i("PUSH::startPush--4");
                }
            }
            LogUtils.i("PUSH::startPush--5");
        }
    }

    public boolean checkGSPushCoreLib() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2794, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            // Loading the class by name tests whether the push library is present; any Throwable,
            // such as ClassNotFoundException, is printed and treated as absent.
            Class.forName("com.gs.push.core.PushService");
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public void startPushDefault() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2789, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isInitGSPush) {
            isStartDefault = true;
            PushService.startPush();
        }
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User mUser) {
        this.mUser = mUser;
    }


    /**
     * 判断是否弹窗
     *
     * @param callbackListener
     * @param bundle
     */
    public void checkPopAuthDialog(Context mContext, final CallbackListener callbackListener, final Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{mContext, callbackListener, bundle}, this, changeQuickRedirect, false, 2790, new Class[]{Context.class, CallbackListener.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Example: with setting 0, permission off and a current activity, the dialog is shown and
        // the listener runs later from the dialog's onDestroy. Every other case calls onSuccess
        // right away with the same bundle, so callbackListener must be non-null.
        if (uoPushSetting == 0) {
            // isNotificationAuth returns false before init, so an uninitialized library counts as
            // no permission and the dialog still appears when an activity is present.
            if (!isNotificationAuth(mContext) && CommonUtils.getCurrentActivity() != null && CommonUtils.getCurrentActivity().getFragmentManager() != null) {
                UOPushAuthFragment f = new UOPushAuthFragment();
                f.setArguments(bundle);
                f.setCallbackListener(callbackListener);
                // The dialog uses the current activity's framework FragmentManager and is tagged
                // with UOPushAuthFragment.TAG.
                f.show(CommonUtils.getCurrentActivity().getFragmentManager(), UOPushAuthFragment.TAG);
            } else {
                callbackListener.onSuccess(bundle);
            }
        } else {
            callbackListener.onSuccess(bundle);
        }

    }

    public boolean isNotificationAuth(Context mContext) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mContext}, this, changeQuickRedirect, false, 2791, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (isInitGSPush) {
            //判断通知权限，true为已打开，false为未打开
            boolean isEnable = PushService.isNotificationAuth();
            LogUtils.i("PUSH::isNotificationAuth=" + isEnable);
            return isEnable;
        }
        return false;
    }

    public static void triggerUpdateUserInfo(boolean isSyncToServe) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSyncToServe ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2792, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isInitGSPush) {
            PushService.triggerUpdateUserInfo(isSyncToServe);
        }
    }

    public static void reportForeground() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2793, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isInitGSPush) {
            PushService.reportForeground();
        }
    }

}
