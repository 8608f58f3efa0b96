/*
 * Supplies the push library with device and user values each time it asks. It reads the device id
 * from the DeviceUtil cache and the user id from the UOPushHelper singleton. It returns fixed
 * answers for the access key and for the log, red-dot and enable switches. The Application passed
 * in by initPush is kept for these lookups.
 */
package com.obratix.android.uo.push;

import android.app.Application;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.obratix.android.uo.utils.LogUtils;
import com.obratix.android.uo.utils.ResourceUtil;
import com.gs.push.core.GSPushParams;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class UOPushParamsImpl implements GSPushParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Application mApplication;

    public UOPushParamsImpl(Application application) {
        this.mApplication = application;
    }


    @Override
    public String getBuvid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2795, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return DeviceUtil.getInstance(mApplication).getBuvidV2(ValueType.CACHE);
    }

    @Override
    public String getUserId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2796, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns an empty string, and logs it, when no user is set or the userID is empty; userID
        // itself must be non-null because isEmpty is called on it.
        String uid = "";
        if (UOPushHelper.getInstance().getUser() != null && !UOPushHelper.getInstance().getUser().userID.isEmpty())
            uid = UOPushHelper.getInstance().getUser().userID;
        else
            LogUtils.i("PUSH::uid=empty");
        return uid;
    }

    @Override
    public String getUserAccessKey() {
        return "";
    }

    @Override
    public boolean isEnableLog() {
        return false;
    }

    @Override
    public boolean isClearReddot() {
        return true;
    }

    @Override
    public boolean isEnablePush() {
        return true;
    }


    /**
     * Resolves a string resource by its name; any failure during the lookup yields an empty string
     * instead of an exception.
     */
    private String getResString(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2797, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            return mApplication.getResources().getString(ResourceUtil.getStringId(mApplication, key));
        } catch (Exception e) {
            return "";
        }
    }

    public Application getApplication() {
        return mApplication;
    }


}
