/*
 * Checks that HookResourcesActivity hands out HookResources, which swaps colours through
 * ResMapping. Colours read by resource id and colour attributes are replaced when their value is
 * mapped. An integer attribute with the same number is left as it is.
 */
package com.gs.base.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.TypedArray;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HookResourcesTest {

    @Test
    public void activityResourcesGiveMappedColoursOnly() {
        HookResourcesActivity activity = Robolectric.buildActivity(HookResourcesActivity.class).setup().get();
        assertTrue(activity.getResources() instanceof HookResources);
        int red = 0xFFFF0000;
        int holo = activity.getResources().getColor(android.R.color.holo_red_light, null);
        // Maps pure red to green and the holo red value to blue.
        ResMapping.getInstance().put(red, 0xFF00FF00);
        ResMapping.getInstance().put(holo, 0xFF0000FF);
        // holo_red_light resolves to the holo value, which is mapped to blue, so both getColor
        // overloads return 0xFF0000FF.
        assertEquals(0xFF0000FF, activity.getResources().getColor(android.R.color.holo_red_light));
        assertEquals(0xFF0000FF, activity.getResources().getColor(android.R.color.holo_red_light, null));

        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.maxLines, String.valueOf(red))
                .addAttribute(android.R.attr.textColor, "#FFFF0000")
                .build();
        TypedArray a = activity.getResources().obtainAttributes(attrs,
                new int[]{android.R.attr.textColor, android.R.attr.maxLines});
        // The textColor attribute "#FFFF0000" is red, so it reads back as the mapped green.
        assertEquals(0xFF00FF00, a.getColor(0, 0));
        // maxLines holds the same number as red but is read as an int, so no mapping applies.
        assertEquals(red, a.getInt(1, 0));
        a.recycle();
    }
}
