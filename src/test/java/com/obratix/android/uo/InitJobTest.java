/*
 * Follows SDK init through UoJobRule. On first run init opens the protocol page and reports
 * success only after the user agrees. If the protocol fetch fails, a retry view appears. When
 * notifications are off, a prompt is shown before success is reported. A tapped push notification
 * reaches the listener given to startPush.
 */
package com.obratix.android.uo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.base.commonwidget.CommonWidget;
import com.gs.push.core.PushService;
import com.obratix.android.uo.push.UOPushAuthFragment;
import com.obratix.android.uo.utils.CommonUtils;
import com.obratix.android.uo.utils.SPUtils;
import com.obratix.android.uo.view.BSGameProtocolH5Activity;
import com.tencent.tmgp.meng.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InitJobTest {
    @Rule
    public UoJobRule uo = new UoJobRule();

    @Test
    public void firstInitWaitsForTheProtocolPageThenSucceeds() {
        UoJobRule.Result result = new UoJobRule.Result();
        uo.sdk.init(uo.activity, result);
        uo.idle();
        assertTrue(result.successes.isEmpty());
        // Success waits for agreement. Meanwhile the protocol page is launched as the next
        // activity.
        assertEquals(BSGameProtocolH5Activity.class.getName(),
                shadowOf(uo.activity).peekNextStartedActivity().getComponent().getClassName());

        uo.agreeOnProtocolPage();

        assertEquals(1, result.successes.size());
        assertTrue(result.successes.get(0).getBoolean("result"));
        // Agreement is stored under "has_agree_protocol".
        assertTrue((Boolean) SPUtils.get(uo.activity, "has_agree_protocol", false));
    }

    @Test
    public void newUserWhoseProtocolFetchFailsGetsTheRetryViewThreeTimes() {
        // Points HTTP at a closed local port so that the protocol fetch fails.
        Constants.setHttpList("http://127.0.0.1:1");
        UoJobRule.Result result = new UoJobRule.Result();
        uo.sdk.init(uo.activity, result);
        uo.idle();
        // The retry view is present before each of three taps with no success yet. After the third
        // tap init reports once, without recording agreement.
        for (int tap = 0; tap < 3; tap++) {
            DialogFragment retry = (DialogFragment) uo.activity.getFragmentManager().findFragmentByTag(CommonWidget.TAG_ERROR_VIEW);
            assertNotNull("retry view " + tap, retry);
            assertTrue(result.successes.isEmpty());
            retry.getView().findViewById(R.id.error_view).performClick();
            uo.idle();
        }
        assertEquals(1, result.successes.size());
        assertFalse((Boolean) SPUtils.get(uo.activity, "has_agree_protocol", false));
    }

    @Test
    public void withNotificationsOffInitAsksForThemBeforeReporting() {
        NotificationManager nm = (NotificationManager) uo.activity.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Turning notifications off makes init ask for them after agreement.
        shadowOf(nm).setNotificationsEnabled(false);
        UoJobRule.Result result = uo.initAndAgree();

        // shown over the game once the protocol page is gone
        UOPushAuthFragment prompt = (UOPushAuthFragment) uo.activity.getFragmentManager().findFragmentByTag(UOPushAuthFragment.TAG);
        assertNotNull(prompt);
        assertTrue(result.successes.isEmpty());
        // Closing the prompt lets init finish and report its one success.
        prompt.imgClose.performClick();
        uo.idle();
        assertEquals(1, result.successes.size());
        assertTrue(result.successes.get(0).getBoolean("result"));
    }

    @Test
    public void aTappedPushReachesTheGamesPushCallBack() {
        List<Bundle> taps = new ArrayList<>();
        // The push listener is registered before init runs.
        uo.sdk.startPush(taps::add);
        uo.initAndAgree();
        Bundle extras = new Bundle();
        extras.putString("msg", "m1");
        // Stands in for the user tapping a notification carrying msg "m1".
        PushService.notificationClicked(extras);
        assertEquals(1, taps.size());
        assertEquals("m1", taps.get(0).getString("msg"));
    }
}
