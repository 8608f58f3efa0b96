/*
 * Looks each name up through the Resources of FrameworkContext's context, so that context must be
 * set before any getter runs. The getters differ only in the resource type they pass, and pairs
 * such as getId and getViewId give the same result.
 */
package com.tencent.ysdk.shell;

import android.content.Context;

import com.tencent.ysdk.shell.framework.FrameworkContext;

/**
 * Resource ids by name in the app's package (0 when the name is unknown).
 */
public class ResourceHelper {
    private static int get(String name, String type) {
        Context context = FrameworkContext.getInstance().getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(String name) { return get(name, "id"); }
    public static int getViewId(String name) { return get(name, "id"); }
    public static int getLayoutId(String name) { return get(name, "layout"); }
    public static int getLayout(String name) { return get(name, "layout"); }
    public static int getDrawableId(String name) { return get(name, "drawable"); }
    public static int getDrawable(String name) { return get(name, "drawable"); }
    public static int getAttrId(String name) { return get(name, "attr"); }
}
