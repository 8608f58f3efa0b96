/*
 * Resolves resource ids by name at runtime instead of through compiled R constants, with one
 * method per resource type, each calling Resources.getIdentifier with a type string and the
 * context's own package name. A null context yields DEFAULT_RES_VALUE. The last method instead
 * reads a declare-styleable int array from the package's R$styleable class by reflection. Every
 * method first hands its arguments to PatchProxy with the shared changeQuickRedirect, and returns
 * the proxy's result when it reports isSupported.
 */
package com.obratix.android.uo.utils;

import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.lang.reflect.Field;

public class ResourceUtil {

    /**
     * Zero is also what getIdentifier returns when no resource matches, so callers get the same
     * value for a null context and for an unknown name, and can test both with one comparison.
     */
    public static final int DEFAULT_RES_VALUE = 0;

    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getAnimId(Context context, String name) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 2929,
                new Class[]{Context.class, String.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        if (context != null) {
            // Looks up type "anim" in the context's package: getAnimId(ctx, "fade_in") resolves
            // anim/fade_in there and gives 0 if no such entry exists.
            return context.getResources().getIdentifier(name, "anim", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

    public static int getAttrId(Context context, String name) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 2933,
                new Class[]{Context.class, String.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        if (context != null) {
            return context.getResources().getIdentifier(name, "attr", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

    public static int getColorId(Context context, String name) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 2931,
                new Class[]{Context.class, String.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        if (context != null) {
            return context.getResources().getIdentifier(name, "color", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

    public static int getDimenId(Context context, String name) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 2932,
                new Class[]{Context.class, String.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        if (context != null) {
            return context.getResources().getIdentifier(name, "dimen", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

    public static int getDrawableId(Context context, String name) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 2926,
                new Class[]{Context.class, String.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        if (context != null) {
            return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

    public static int getId(Context context, String name) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 2930,
                new Class[]{Context.class, String.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        if (context != null) {
            // Type "id" covers ids declared with @+id in layouts or in id value resources, for
            // example getId(ctx, "title").
            return context.getResources().getIdentifier(name, "id", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

    public static int getLayoutId(Context context, String name) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 2924,
                new Class[]{Context.class, String.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        if (context != null) {
            return context.getResources().getIdentifier(name, "layout", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

    public static int getStringId(Context context, String name) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 2925,
                new Class[]{Context.class, String.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        if (context != null) {
            // Only the id is returned; fetching the text still needs a getString call with this
            // id, which throws when the id is 0.
            return context.getResources().getIdentifier(name, "string", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

    public static int getStyleId(Context context, String name) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 2927,
                new Class[]{Context.class, String.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        if (context != null) {
            return context.getResources().getIdentifier(name, "style", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

    /**
     * Unlike the other lookups, the return type is Object: both local paths produce a boxed
     * Integer that callers cast to Integer, while a patched result is passed through uncast.
     */
    public static Object getStyleableId(Context context, String name) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 2928,
                new Class[]{Context.class, String.class}, Object.class);
        if (patchResult.isSupported) {
            return patchResult.result;
        }
        if (context != null) {
            // Queries type "styleable" through getIdentifier; the attribute arrays of a
            // declare-styleable are read by getResourceDeclareStyleableIntArray instead.
            return context.getResources().getIdentifier(name, "styleable", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

    /**
     * For example, getResourceDeclareStyleableIntArray(ctx, "MyView") loads the package's
     * R$styleable class through the context's class loader and returns its public static MyView
     * field, the array of attribute ids declared for that styleable.
     */
    public static int[] getResourceDeclareStyleableIntArray(Context context, String name) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 2934,
                new Class[]{Context.class, String.class}, int[].class);
        if (patchResult.isSupported) {
            return (int[]) patchResult.result;
        }
        try {
            // Class.forName with initialize set to true runs the static initializer so the array
            // is populated before it is read; getField sees only public fields.
            Field field = Class.forName(context.getPackageName() + ".R$styleable", true, context.getClassLoader())
                    .getField(name);
            // The field is static, so get takes null as its receiver.
            return (int[]) field.get(null);
        }catch (Throwable throwable){
            // Catching Throwable turns every failure into null: a null context, a missing class or
            // field, or a field that is not an int array. Callers must therefore check for null
            // rather than for DEFAULT_RES_VALUE.
            return null;
        }
    }
}
