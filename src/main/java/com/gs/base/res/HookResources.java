/*
 * Resources subclass that rewrites color values as they are read. Results of getColor, and
 * color-int attributes in a TypedArray, pass through the ResMapping singleton, which supplies a
 * replacement whenever hasValue reports one for the original color. Every other value is returned
 * untouched.
 */
package com.gs.base.res;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.gs.base.utils.Reflector;

/**
 * @Description 资源包装器
 */

public class HookResources extends Resources {
    public HookResources(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        super(assets, metrics, config);
    }

    @SuppressWarnings("deprecation")
    @Override
    public int getColor(int id) throws NotFoundException {
        int color = super.getColor(id);
        // Lookup is by the resolved color value, not the resource id, so every id resolving to the
        // same color gets the same replacement.
        return ResMapping.getInstance().hasValue(color) ? ResMapping.getInstance().getValue(color) : color;
    }

    @Override
    public TypedArray obtainAttributes(AttributeSet set, int[] attrs) {
        TypedArray typed = super.obtainAttributes(set, attrs);
        try {
            // Reads the TypedArray's private mData array through reflection and edits it in place,
            // so later reads from the returned array see the mapped colors; a reflection failure
            // returns the array as the superclass built it.
            int[] data = (int[]) Reflector.with(typed).field("mData").get();
            if (data.length < 2) {
                return typed;
            }
            // Each attribute takes STYLE_NUM_ENTRIES (7) ints, its type first and its data next; the
            // data of an attribute of a color-int type is treated as a color value.
            for (int i = 1; i < data.length; i += 7) {
                int t = data[i - 1];
                int d = data[i];
                if (t >= TypedValue.TYPE_FIRST_COLOR_INT && t <= TypedValue.TYPE_LAST_COLOR_INT) {
                    //颜色
                    if (ResMapping.getInstance().hasValue(d)) {
                        data[i] = ResMapping.getInstance().getValue(d);
                    }
                }
            }
        } catch (Exception e) {
            // ignored
        }
        return typed;
    }

    @Override
    public int getColor(int id, Theme theme) throws NotFoundException {
        int color = super.getColor(id, theme);
        return ResMapping.getInstance().hasValue(color) ? ResMapping.getInstance().getValue(color) : color;
    }
}
