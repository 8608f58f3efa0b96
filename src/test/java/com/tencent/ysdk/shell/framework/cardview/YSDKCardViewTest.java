package com.tencent.ysdk.shell.framework.cardview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.tencent.ysdk.shell.framework.FrameworkContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rounded card: radius, colour, elevation and the compat padding kept for its shadow. */
@RunWith(RobolectricTestRunner.class)
public class YSDKCardViewTest {
    @Test
    public void cardKeepsRadiusColourAndShadowRoom() {
        Application app = RuntimeEnvironment.getApplication();
        FrameworkContext.getInstance().setApplication(app);
        YSDKCardView card = new YSDKCardView(app);
        assertTrue(card.getBackground() instanceof GradientDrawable);
        assertEquals(card.getResources().getDisplayMetrics().density * 30, card.getRadius(), 1f);

        card.setRadius(12f);
        card.setCardBackgroundColor(Color.RED);
        card.setCardElevation(4f);
        assertEquals(12f, ((GradientDrawable) card.getBackground()).getCornerRadius(), 0f);
        assertEquals(Color.RED, card.getCardBackgroundColor().getDefaultColor());
        assertEquals(4f, card.getCardElevation(), 0f);

        card.setMaxCardElevation(8f);
        assertEquals(0, card.getPaddingTop());
        card.setUseCompatPadding(true);
        assertEquals(8, card.getPaddingLeft());
        assertEquals(12, card.getPaddingTop());
        card.setUseCompatPadding(false);
        assertEquals(0, card.getPaddingLeft());
    }
}
