/*
 * Tracks the host app's activity lifecycle for the SDK. It counts started activities to detect
 * moves between foreground and background, reports a cold launch once when the first activity is
 * created, and reports a warm launch with a fresh session id after long stays in the background.
 * register must be called with the Application first; it installs one instance of this callback
 * and sets up the framework context. All state lives in static fields shared by that instance and
 * the static accessors, and foreground or background work runs only once FrameworkContext reports
 * it is initialized.
 */
package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.ysdk.framework.YSDKInitProvider;
import com.tencent.ysdk.module.stat.DelayReport;
import com.tencent.ysdk.module.user.YSDKLoginManager;
import com.tencent.ysdk.shell.ActivityRegistry;
import com.tencent.ysdk.shell.CodecUtil;
import com.tencent.ysdk.shell.ConfigManager2;
import com.tencent.ysdk.shell.DelayReportManager;
import com.tencent.ysdk.shell.DurationTask;
import com.tencent.ysdk.shell.EventReporter;
import com.tencent.ysdk.shell.ForegroundObserver;
import com.tencent.ysdk.shell.LaunchTracker;
import com.tencent.ysdk.shell.Logger2;
import com.tencent.ysdk.shell.Prefs;
import com.tencent.ysdk.shell.ReportPolicy;
import com.tencent.ysdk.shell.ResultCallback;
import com.tencent.ysdk.shell.TaskScheduler;
import com.tencent.ysdk.shell.UserIdentity;
import com.tencent.ysdk.shell.framework.floatingwindow.FloatingWindowManager;
import com.tencent.ysdk.shell.framework.selfupdate.SelfUpdateManager;

import java.util.HashMap;
import java.util.UUID;

public class AppLifecycle implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities between onActivityStarted and onActivityStopped; dropping back to zero
     * marks the move to background.
     */
    public static int activityCount = 0;
    public static boolean isInForeground = false;
    /**
     * Wall time of the last move to background. It stays 0 until then, so the first foreground gap
     * equals the whole current epoch time and always passes the one-minute check.
     */
    public static long backgroundTime = 0;

    /**
     * Replaced on each warm launch, with the old value moved to previousSessionId; both start
     * empty.
     */
    public static String currentSessionId = "";
    public static String previousSessionId = "";
    public static long sessionStartTime = 0;

    /**
     * Set by the cold launch report or by the first long foreground return; only after it is set
     * does a long return count as a warm launch.
     */
    public static boolean hasResumedOnce = false;
    public static boolean callbacksRegistered = false;
    public static boolean firstActivityCreated = false;

    /**
     * Returns the value it stores so callers can use the assignment inline.
     */
    public static boolean setHasResumedOnce(boolean value) {
        hasResumedOnce = value;
        return value;
    }

    public static String getPreviousSessionId() {
        return previousSessionId;
    }

    public static String getCurrentSessionId() {
        return currentSessionId;
    }

    public static String getSessionStartTimeText() {
        return String.valueOf(sessionStartTime);
    }

    /**
     * True unless the stored flag is exactly the string "1"; a missing, empty, different or
     * non-string value all count as a first activation.
     */
    public static boolean isFirstActivation() {
        Object value = Prefs.get("key_ysdk_first_active", "");
        if (value instanceof String) {
            String stringValue = (String) value;
            return TextUtils.isEmpty(stringValue) || !stringValue.equals("1");
        }
        return true;
    }

    public static boolean isInForeground() {
        return isInForeground;
    }

    public AppLifecycle() {
    }

    public static void register(Application application) {
        Logger2.info("YSDL.YSDKLifeCycle", "YSDK register");
        // Prevents a repeated call from adding a second callback; the flag is set even if the
        // setup below throws.
        if (!callbacksRegistered) {
            application.registerActivityLifecycleCallbacks(new AppLifecycle());
            callbacksRegistered = true;

            try {
                PackageManager pm = application.getPackageManager();
                ApplicationInfo appInfo = pm.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
                // Reads the MAIN_ACTIVITY meta-data from the manifest. Any exception during this
                // setup is caught and printed, which leaves the callbacks registered but the
                // context possibly not set.
                String coreClassName = appInfo.metaData.getString("MAIN_ACTIVITY");
                FrameworkContext.getInstance().setApplication(application);
                FrameworkContext.getInstance().setMainActivityName(coreClassName);
                registerUserListener();
                FrameworkInitializer.init();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void reportColdLaunch() {
        // Report cold launch event to server
        DelayReportManager.getInstance().addReport(new DelayReport(new Runnable() {
            @Override
            public void run() {
                ReportPolicy reportPolicy = ReportPolicy.Media;
                long timestamp = System.currentTimeMillis();
                HashMap<String, String> params = new HashMap<>();
                params.put("launchType", "cold");
                params.put("launchType", "cold");
                params.put("anti_switch", ConfigManager2.getBoolean("YSDK_ANTIADDICTION_SWITCH", false) ? "1" : "0");
                params.put("anti_dialog_switch", ConfigManager2.getBoolean("YSDK_ANTIADDICTION_DIALOG_SWITCH", false) ? "1" : "0");
                AppLifecycle.setHasResumedOnce(true);
                EventReporter.report("YSDK_System_Launch", 0, "app launch", params, timestamp, true, reportPolicy, "");
                AppLifecycle.reportFirstActive();
                YSDKInitProvider.reportStatList();
            }
        }));
    }

    public static void registerUserListener() {
        // Each result delivered by CodecUtil retries the first-active report, so the flag can be
        // persisted once a token becomes available.
        CodecUtil.registerListener(new ResultCallback() {
            @Override
            public void onResult(boolean success, String token, String messages) {
                AppLifecycle.reportFirstActive();
            }
        });
    }

    public static void reportFirstActive() {
        if (isFirstActivation()) {
            // The flag is persisted only when a token exists; without one, the event is reported
            // again on the next call.
            if (!TextUtils.isEmpty(CodecUtil.getToken())) {
                Prefs.put("key_ysdk_first_active", "1");
            }
            EventReporter.report("YSDK_APP_FIRST_ACTIVE", 0, "app active", new HashMap(), System.currentTimeMillis(), true, ReportPolicy.Default, "");
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Only the first activity created in the process gets here, which makes it the launch
        // activity and triggers the cold launch report.
        if (!firstActivityCreated) {
            firstActivityCreated = true;
            FrameworkContext.getInstance().setLaunchActivity(activity);
            FrameworkContext.getInstance().setLaunchIntent(activity.getIntent());
            reportColdLaunch();
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Increment activity counter
        activityCount++;
        // Every started activity's intent is passed to UserIdentity, not only the first one.
        UserIdentity.handleIntent(activity.getIntent());

        // When first activity starts, app enters foreground
        if (activityCount > 0) {
            // Only the change from false to true calls onEnterForeground, so switching between the
            // app's own activities does not count as a return to foreground.
            if (!isInForeground) {
                onEnterForeground();
            }
            // Set even when onEnterForeground returned early because the framework is not
            // initialized yet.
            isInForeground = true;
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Page tracking waits for initialization, but FrameworkContext is told about every resume.
        if (FrameworkContext.getInstance().isInitialized()) {
            PageTracker.getInstance().recordActivity(activity.getComponentName().getClassName());
        }

        FrameworkContext.getInstance().onActivityResumed(activity);
        if (FrameworkContext.getInstance().isInitialized()) {
            Logger2.info("YSDL.YSDKLifeCycle", "onActivityResumed:" + activity);
            // The floating window reacts only when the resumed activity is the configured main
            // activity.
            if (FrameworkContext.getInstance().isMainActivity(activity)) {
                Logger2.info("FloatingWindowManager", "onActivityResumed " + activity.toString());
                FloatingWindowManager.getInstance().onResume(activity);
            }

            if (SelfUpdateManager.isInitialized()) {
                SelfUpdateManager.getInstance().onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (FrameworkContext.getInstance().isMainActivity(activity)) {
            FrameworkContext.getInstance().onMainActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        activityCount--;
        // Only the last stop triggers the background path. For example, if B starts before A
        // stops, the count goes 1, 2, 1 and the app stays in the foreground.
        if (activityCount == 0) {
            Logger2.info("YSDL.YSDKLifeCycle", "onActivityStopped");
            isInForeground = false;
            onEnterBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPreDestroyed(@NonNull Activity activity) {
        Logger2.debug("YSDL.YSDKLifeCycle", "onActivityPreDestroyed:" + activity);
        // Login UI cleanup runs only when the activity being destroyed is the one FrameworkContext
        // reports as current.
        if (FrameworkContext.getInstance().getCurrentActivity() != null && activity == FrameworkContext.getInstance().getCurrentActivity()) {
            YSDKLoginManager.getInstance().getLoginUi().onActivityDestroy();
        }

        ActivityRegistry registry = ActivityRegistry.getInstance();
        // Lets ActivityRegistry drop whatever it holds for this activity before it is destroyed.
        registry.release(activity);

        FrameworkContext.getInstance().onActivityPreDestroyed(activity);
    }

    public void onEnterBackground() {
        if (!FrameworkContext.getInstance().isInitialized()) {
            return;
        }
        if (SelfUpdateManager.isInitialized()) {
            SelfUpdateManager.getInstance().onAppBackground();
        }
        // onEnterForeground reads this timestamp to measure how long the app was away.
        backgroundTime = System.currentTimeMillis();
        ForegroundObserver.getInstance().onBackground();
        // Stops the duration task that onEnterForeground schedules.
        TaskScheduler.getInstance().cancel("YSDKDuration");
        Logger2.error("YSDL.YSDKLifeCycle", "应用进入后台");
    }

    public void onEnterForeground() {
        if (!FrameworkContext.getInstance().isInitialized()) {
            return;
        }

        ForegroundObserver.getInstance().onForeground();

        long currentTime = System.currentTimeMillis();
        // For example, coming back after 30 s gives 30000, which is below 60000, so nothing is
        // reported; coming back after 2 minutes gives 120000 and takes the launch path.
        long duration = currentTime - backgroundTime;

        if (duration < 60 * 1000) {
            // Background duration less than 1 min, no action needed
        } else {
            ReportPolicy reportPolicy = ReportPolicy.Media;
            HashMap<String, String> params = new HashMap<>();

            // A long return before any cold launch report has run only sets the flag, so it is not
            // reported as warm.
            if (!hasResumedOnce) {
                hasResumedOnce = true;
            } else {
                params.put("launchType", "warm");
                LaunchTracker.onWarmLaunch();
                EventReporter.report("YSDK_System_Launch", 0, "app launch", params, currentTime, true, reportPolicy, "");
                previousSessionId = currentSessionId;
                // A new 32-character hex id with the dashes removed; the start time restarts with
                // it.
                currentSessionId = UUID.randomUUID().toString().replace("-", "");
                sessionStartTime = currentTime;
            }
        }

        // Scheduled on every foreground entry, however short the gap was, and cancelled in
        // onEnterBackground.
        TaskScheduler.getInstance().schedule(new DurationTask());
        Logger2.error("YSDL.YSDKLifeCycle", "应用回到前台");
    }
}
