/*
 * Looks up Android resource IDs and styleable arrays by name, and works out the screen orientation
 * an activity is currently displayed in. Most lookups call Resources.getIdentifier with a fixed
 * resource type in the context's own package. They return DEFAULT_RES_VALUE (0) for a null
 * context, and getIdentifier also returns 0 when no resource matches. Styleable arrays and indices
 * are not reachable through getIdentifier, so three methods read them by reflection from the
 * package's generated R$styleable class, returning null or 0 on any failure.
 */
package com.calvalio.networkprobe.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.Surface;

import java.lang.reflect.Field;

public class ResourceUtil {
    /**
     * Zero is never a valid resource ID, so callers can test for it. A null context and a missing
     * name both give this value.
     */
    public static final int DEFAULT_RES_VALUE = 0;

    public static int getDrawableId(Context context, String dName) {
        if (context != null) {
            return context.getResources().getIdentifier(
                    dName, "drawable", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }



    public static int getId(Context context, String dName) {
        if (context != null) {
            return context.getResources().getIdentifier(
                    dName, "id", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

    public static int getStyleId(Context context, String dName) {
        if (context != null) {
            return context.getResources().getIdentifier(
                    dName, "style", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

    public static int getStyleableId(Context context, String dName) {
        if (context != null) {
            return context.getResources().getIdentifier(
                    dName, "styleable", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

    public static int getAnimId(Context context, String dName) {
        if (context != null) {
            return context.getResources().getIdentifier(
                    dName, "anim", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

    public static int getColorId(Context context, String dName) {
        if (context != null) {
            return context.getResources().getIdentifier(
                    dName, "color", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

    public static int getDimenId(Context context, String dName) {
        if (context != null) {
            return context.getResources().getIdentifier(
                    dName, "dimen", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

    public static int getAttrId(Context context, String dName) {
        if (context != null) {
            return context.getResources().getIdentifier(
                    dName, "attr", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }


    /**
     * Loads R$styleable through the context's class loader and reads the named static int[] field
     * directly. Any Throwable, including a missing field or a wrong type, yields null silently.
     */
    public static int[] getResourceDeclareStyleableIntArray(Context context, String name) {
        try {
            //use reflection to access the resource class
            Class<?> cls = Class.forName(context.getPackageName() + ".R$styleable",
                    true, context.getClassLoader());
            Field f = cls.getField(name);//get field by name
            return (int[]) f.get(null); //return the value
        } catch (Throwable t) {
        }
        return null;
    }


    /**
     * Styleable attribute indices are named styleable_attribute, so "MyView" with "textColor"
     * looks up MyView_textColor. The method scans public fields linearly and returns 0 when
     * nothing matches; 0 is also a valid index.
     */
    public static int getStyleableFieldId(Context context, String name, String field_name) {
        String className = context.getPackageName() + ".R$styleable";
        name = name + "_" + field_name;
        try {
            Class<?> aClass = Class.forName(className);
            for (Field field : aClass.getFields()) {
                if (field.getName().equals(name)) {
                    return (int) field.get(null);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same result as getResourceDeclareStyleableIntArray, but it finds the field by scanning, uses
     * the default class loader, and prints failures.
     */
    public static int[] getStyleableIntArray(Context context, String name) {
        try {
            Field[] fields = Class.forName(context.getPackageName() + ".R$styleable").getFields();
            for (Field field : fields) {
                if (field.getName().equals(name)) {
                    return (int[]) field.get(null);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }



    public static int getLayoutId(Context context, String dName) {
        if (context != null) {
            return context.getResources().getIdentifier(
                    dName, "layout", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }


    public static int getStringId(Context context, String dName) {
        if (context != null) {
            return context.getResources().getIdentifier(
                    dName, "string", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

    /**
     * Unlike the other lookups this has no null guard, so context must be non-null.
     */
    public static int getAnimatorId(Context context, String dName) {
        return context.getResources().getIdentifier(
                dName, "animator", context.getPackageName());
    }

    /**
     * Combines rotation with current width and height to tell natural-portrait devices from
     * natural-landscape ones. A phone at ROTATION_0 with height greater than width takes the first
     * branch and gets PORTRAIT. A tablet at ROTATION_0 with width greater than height takes the
     * else branch and gets LANDSCAPE; at ROTATION_90 it is taller than wide, so it gets PORTRAIT.
     */
    public static int getScreenOrientation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;
        // A square screen, where width equals height, fails both tests and falls through to the
        // else branch.
        if ((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) && height > width ||
                (rotation == Surface.ROTATION_90
                        || rotation == Surface.ROTATION_270) && width > height) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        } else {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }
        return orientation;
    }
}
