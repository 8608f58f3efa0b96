/*
 * Declares the splash activity's lifecycle and result callbacks, one method per Android event,
 * each receiving the activity itself, so the host activity can forward every event to the SDK.
 */
package com.obratix.android.uo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/** The splash activity's lifecycle, forwarded to the SDK. */
public interface ISplashActivityLifecycle {
    /** Returns true when the SDK shows the splash itself. */
    boolean onSplashCreate(Activity activity, Bundle savedInstanceState);

    void onSplashStart(Activity activity);

    /**
     * The one method with an empty default body, so implementers that ignore restarts need not
     * override it.
     */
    default void onSplashRestart(Activity activity) {
    }

    void onSplashResume(Activity activity);

    void onSplashPause(Activity activity);

    void onSplashStop(Activity activity);

    void onSplashDestroy(Activity activity);

    void onSplashSaveInstanceState(Activity activity, Bundle outState);

    void onSplashNewIntent(Activity activity, Intent intent);

    void onSplashActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onSplashConfigurationChanged(Activity activity, Configuration newConfig);
}
