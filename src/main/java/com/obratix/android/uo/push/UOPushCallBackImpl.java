/*
 * Receives callbacks from the push library and passes them on. Notification clicks go to an
 * optional app listener, and tracking and log events go to UOTrackUtil.trackPushEvent.
 * UOPushHelper.startPush installs the listener through setCpPushListener; until then clicks are
 * dropped.
 */
package com.obratix.android.uo.push;

import android.os.Bundle;

import com.base.autopathbase.ChangeQuickRedirect;
import com.obratix.android.uo.utils.UOTrackUtil;
import com.gs.push.core.GSPushCallBack;
import com.calvalio.cobbler.patch.PatchProxy;

import java.util.Map;

public class UOPushCallBackImpl implements GSPushCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PushCallBack cpPushListener;

    @Override
    public void onNotificationMessageClicked(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 2783, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cpPushListener != null)
            cpPushListener.onNotificationMessageClicked(bundle);
    }

    @Override
    public void trackData(boolean force, String eventName, Map<String, String> eventData) {
        // The boolean is boxed as a Byte, 1 or 0, for the proxy's argument array.
        if (PatchProxy.proxy(new Object[]{new Byte(force ? (byte) 1 : (byte) 0), eventName, eventData}, this, changeQuickRedirect, false, 2784, new Class[]{Boolean.TYPE, String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // force is added only to a non-empty map; a null or empty map is passed on unchanged.
            // Any Throwable from writing the map or from tracking is swallowed here.
            if (eventData != null && !eventData.isEmpty()) {
                eventData.put("force", String.valueOf(force));
            }
            //UOSDK 埋点
            UOTrackUtil.trackPushEvent(eventName, eventData);
        } catch (Throwable e) {
        }
    }

    @Override
    public void logData(boolean force, int logLevel, String tag, Map<String, String> logData) {
        if (PatchProxy.proxy(new Object[]{new Byte(force ? (byte) 1 : (byte) 0), new Integer(logLevel), tag, logData}, this, changeQuickRedirect, false, 2785, new Class[]{Boolean.TYPE, Integer.TYPE, String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only Exception is caught in this method, unlike trackData, which catches Throwable.
        try {
            if (logData != null && !logData.isEmpty()) {
                logData.put("force", String.valueOf(force));
                // The level is stored as a decimal string under eventCategory, for example 3
                // becomes "3"; the tag is used as the event name.
                logData.put("eventCategory", String.valueOf(logLevel));
            }
            //UOSDK 埋点
            UOTrackUtil.trackPushEvent(tag, logData);
        } catch (Exception e) {
        }
    }

    public void setCpPushListener(PushCallBack cpPushListener) {
        this.cpPushListener = cpPushListener;
    }


}
