/*
 * Stand-in for the WeChat mini-program launcher SDK. WeChat can't be had here, so a launch is only
 * checked and logged (tag "MPLauncher"); no program opens.
 */
package com.base.minilauncher;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

public class MPLauncher {
    private static final MPLauncher INSTANCE = new MPLauncher();

    public static MPLauncher getInstance() {
        return INSTANCE;
    }

    public void launch(Activity activity, MPConfigDelegate delegate) {
        if (activity == null || delegate == null || TextUtils.isEmpty(delegate.getMiniProgramAppId())) {
            Log.w("MPLauncher", "nothing to launch");
            return;
        }
        Log.i("MPLauncher", "launch " + delegate.getMiniProgramAppId() + " path=" + delegate.getMiniProgramPath()
                + " type=" + delegate.getMiniProgramType() + " game=" + delegate.getGameId());
    }
}
