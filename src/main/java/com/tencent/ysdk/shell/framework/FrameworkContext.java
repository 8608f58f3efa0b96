/*
 * Holds one shared instance reached through getInstance. setApplication stores the application,
 * and every context getter is derived from it, so each returns null until the application is set.
 * Activities are held through weak references: onActivityResumed records the front activity,
 * onActivityPreDestroyed drops references to a dying one, and getActivity falls back from the
 * resumed activity to the launch activity. The id, version and flag getters query ConfigManager2
 * on each call rather than caching values.
 */
package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tencent.ysdk.shell.ConfigManager2;
import com.tencent.ysdk.shell.Logger2;
import com.tencent.ysdk.shell.ThreadManager;

import java.lang.ref.WeakReference;

/**
 * Process-wide state of the YSDK shell: the application (set by AppLifecycle.register), the
 * activity in front (tracked from the lifecycle hooks), and the ids and flags of ysdkconf.ini.
 * Callers use several names for the same value; each group below is one value.
 */
public class FrameworkContext {
    /**
     * volatile, so the double-checked creation in getInstance hands other threads a fully built
     * object.
     */
    private static volatile FrameworkContext instance;

    private Application application;
    private String mainActivityName;
    /**
     * Weak references let a finished activity be collected even if no destroy hook runs for it.
     * Both fields start with a null referent, so get() returns null rather than the field itself
     * being null.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private WeakReference<Activity> launchActivity = new WeakReference<>(null);
    /** Set by FrameworkInitializer once the framework has started. */
    boolean initialized;

    public static FrameworkContext getInstance() {
        if (instance == null) {
            synchronized (FrameworkContext.class) {
                if (instance == null) {
                    instance = new FrameworkContext();
                }
            }
        }
        return instance;
    }

    // Application and context

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public Application getMainApplication() {
        return application;
    }

    public Context getContext() {
        // Null before setApplication runs, and so are all the context getters that delegate here.
        return application == null ? null : application.getApplicationContext();
    }

    public Context getApplicationContext() {
        return getContext();
    }

    public Context getAppContext() {
        return getContext();
    }

    public Context getSdkContext() {
        return getContext();
    }

    public Context getResourceContext() {
        return getContext();
    }

    // Activities

    public void setMainActivityName(String mainActivityName) {
        this.mainActivityName = mainActivityName;
    }

    public void setLaunchActivity(Activity activity) {
        launchActivity = new WeakReference<>(activity);
    }

    public void setLaunchIntent(Intent intent) {
    }

    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void onMainActivityPaused(Activity activity) {
        Logger2.info("YSDK.FrameworkContext", "main activity paused: " + activity);
    }

    public void onActivityPreDestroyed(Activity activity) {
        // Compared by identity, so only the exact instance being destroyed is dropped; an activity
        // resumed in between stays recorded.
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
        if (launchActivity.get() == activity) {
            launchActivity = new WeakReference<>(null);
        }
    }

    /** The resumed activity, else the launch activity while it lives. */
    public Activity getActivity() {
        Activity activity = currentActivity.get();
        // For example, if the launch activity resumes and then a second activity resumes, this
        // returns the second one. Once the second is destroyed, it returns the launch activity if
        // that is still alive, otherwise null.
        return activity != null ? activity : launchActivity.get();
    }

    public Activity getCurrentActivity() {
        return getActivity();
    }

    public Activity getTopActivity() {
        return getActivity();
    }

    public boolean isMainActivity(Activity activity) {
        // Compares the runtime class's fully qualified name with the name given to
        // setMainActivityName. The result is false for a null activity or when no name was set.
        return activity != null && activity.getClass().getName().equals(mainActivityName);
    }

    public boolean isCurrentActivityMain() {
        return isMainActivity(getActivity());
    }

    // Ids (ysdkconf.ini)

    public String getQqAppId() {
        return ConfigManager2.getString("QQ_APP_ID", "");
    }

    public String getAppId() {
        return getQqAppId();
    }

    public String getQQAppId() {
        return getQqAppId();
    }

    public String getOpenAppId() {
        return getQqAppId();
    }

    public String getWxAppId() {
        return ConfigManager2.getString("WX_APP_ID", "");
    }

    public String getOfferId() {
        return ConfigManager2.getString("OFFER_ID", "");
    }

    public String getPayAppId() {
        return getOfferId();
    }

    public String getBuglyAppId() {
        return ConfigManager2.getString("BUGLY_APP_ID", "");
    }

    /** The channel id ChannelManager holds (the cloud's in a cloud launch). */
    public String getChannelId() {
        return ChannelManager.getInstance().getChannelId();
    }

    public String getChannel() {
        return getChannelId();
    }

    public String getMediaChannel() {
        return getChannelId();
    }

    // Versions

    /** The game's version name. */
    public String getVersion() {
        Context context = getContext();
        // Both a missing application (null context) and a package-lookup failure fall into the
        // catch, which returns "".
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public String getAppVersion() {
        return getVersion();
    }

    public String getLogVersion() {
        return getVersion();
    }

    public String getMediaType() {
        return ConfigManager2.getString("MEDIA_TYPE", "game");
    }

    // Flags

    public boolean isDebugMode() {
        return ConfigManager2.getBoolean("YSDK_DEBUG", false);
    }

    public boolean isDebug() {
        return isDebugMode();
    }

    /** True when YSDK_URL names a test server (a host starting with "test"). */
    public boolean isTestDomain() {
        // Matches only when "test" comes straight after the scheme separator, as in a host named
        // test-api. A "test" later in the host name or path does not match.
        return ConfigManager2.getString("YSDK_URL", "").contains("://test");
    }

    public boolean isInitialized() {
        return initialized;
    }

    // Threads

    /** 0 main, 1 background, 2 request, other: the shared temp thread. */
    public Looper getLooper(int type) {
        return ThreadManager.getInstance().getLooper(type);
    }
}
