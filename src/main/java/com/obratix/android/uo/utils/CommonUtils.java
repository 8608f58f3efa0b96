/*
 * Keeps process-wide static state: the Application, weak references to a "current" and a "host"
 * Activity, and a boolean flag. The four Activity accessors first offer the call to PatchProxy
 * with changeQuickRedirect, and when the proxy reports isSupported its result replaces the normal
 * body. The weak references let the activities be garbage-collected, so the getters can return
 * null even after a setter has run.
 */
package com.obratix.android.uo.utils;

import android.app.Activity;
import android.app.Application;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.lang.ref.WeakReference;

public class CommonUtils {

    /**
     * Shared by all four Activity accessors, which each pass it to PatchProxy.proxy; the
     * Application getter and setter never consult it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until setCurrentActivity runs, so the getter has to check both the reference and its
     * target.
     */
    public static WeakReference<Activity> currentActivity;

    public static WeakReference<Activity> hostActivity;

    public static Application application;

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        CommonUtils.application = application;
    }

    public static Activity getCurrentActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2873, new Class[0], Activity.class);
        if (result.isSupported) {
            return (Activity) result.result;
        }
        // Null when no activity was ever set or when the referenced one has been collected.
        return currentActivity == null ? null : currentActivity.get();
    }

    public static Activity getHostActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2871, new Class[0], Activity.class);
        if (result.isSupported) {
            return (Activity) result.result;
        }
        return hostActivity == null ? null : hostActivity.get();
    }

    public static void setCurrentActivity(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 2874, new Class[]{Activity.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        // Each call replaces the reference, and passing null stores a reference whose get() yields
        // null.
        currentActivity = new WeakReference<>(activity);
    }

    public static void setHostActivity(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 2872, new Class[]{Activity.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        hostActivity = new WeakReference<>(activity);
    }

    public static boolean isAgreementFailed;
}
