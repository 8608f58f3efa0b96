/*
 * Converts between density-independent pixels and physical pixels using the display density of the
 * given Context. It rounds by adding 0.5 before truncating to int. Each method first goes through
 * PatchProxy.
 */
package com.obratix.android.uo.utils;

import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class DensityUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int dip2px(Context context, float dpValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, dpValue}, null, changeQuickRedirect, true, 2875, new Class[]{Context.class, float.class}, Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        float density = context.getResources().getDisplayMetrics().density;
        // Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dpValue * density + 0.5F);
    }

    public static int px2dip(Context context, float pxValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, pxValue}, null, changeQuickRedirect, true, 2876, new Class[]{Context.class, float.class}, Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        float density = context.getResources().getDisplayMetrics().density;
        // Example: 100 px at density 3.0 gives 33.33 + 0.5, truncated to 33 dp.
        return (int) (pxValue / density + 0.5F);
    }

}
