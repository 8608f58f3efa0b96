/*
 * Activity base class that swaps its resources for a HookResources built from the same assets,
 * metrics and configuration, so its color reads go through ResMapping.
 */
package com.gs.base.res;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.gs.base.utils.Reflector;

/**
 * @Description 资源包装器handler
 */
public class HookResourcesActivity extends Activity {
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        Resources resources = getResources();
        HookResources hookResources = new HookResources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
        try {
            // If the field can't be set, the trace is printed and the original resources stay in
            // use.
            Reflector.with(this).field("mResources").set(hookResources);
        } catch (Reflector.ReflectedException e) {
            e.printStackTrace();
        }
    }
}
