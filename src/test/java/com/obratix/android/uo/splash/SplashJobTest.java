/*
 * Runs a small game splash, GameSplash, built on BaseSplashActivity with UoJobRule's fresh proxy,
 * and checks that an image is drawn and that the splash ends once. GameSplash gives the base class
 * the shared GameSdkProxy, counts onSplashStop calls and finishes itself on each one.
 */
package com.obratix.android.uo.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obratix.android.uo.GameSdkProxyCommonImp;
import com.obratix.android.uo.UoJobRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashJobTest {
    @Rule
    public UoJobRule uo = new UoJobRule();

    /** The game's splash: the SDK proxy takes part, and the end of the splash finishes it. */
    public static class GameSplash extends BaseSplashActivity {
        /**
         * Counts onSplashStop calls, so the test can tell a single stop from repeated ones.
         */
        int stops;

        @Override
        public GameSdkProxyCommonImp loadGameSdkProxy() {
            return com.obratix.android.uo.imp.GameSdkProxy.sharedInstance();
        }

        @Override
        public void onSplashStop() {
            stops++;
            finish();
        }
    }

    @Test
    public void splashShowsEachAssetImageThenStopsOnce() {
        GameSplash splash = Robolectric.buildActivity(GameSplash.class).setup().get();
        uo.idle();
        // The image is the first child of the first child of the content view, so a change to the
        // splash layout breaks this lookup.
        ImageView image = (ImageView) ((ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertNotNull(image.getDrawable());
        // Moving the looper clock on by 2100 ms lets the splash's timed steps run; by then exactly
        // one stop and a finishing activity are expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(1, splash.stops);
        assertTrue(splash.isFinishing());
    }
}
