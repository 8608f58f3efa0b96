/*
 * Runs one Robolectric scenario: the game host starts, a paying-scene pop-up and a credit tip are
 * queued, the player logs in and picks a server, and a payment is requested. The test then
 * captures the activity that the pay call started, builds it, and waits until both the pop-up view
 * and the tip view are attached to it. It compares their texts with the queued values. After a
 * back press, the last "Pay" callback recorded by ShadowCBSGameSdkCallBack must hold the unpaid
 * result.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.midas.proxyactivity.APMidasPayProxyActivity;
import com.tencent.ysdk.shell.FloatingTipsView;
import com.tencent.ysdk.shell.PayPopWindowView;
import com.tencent.ysdk.shell.ResourceHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The message box's paying scene on billing's pay page, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCBSGameSdkCallBack.class)
public class PayPageMessagesTest {
    /**
     * JUnit makes a new test-class instance for each test method, so every test gets its own host.
     */
    private final GameHost host = new GameHost();

    /**
     * Each pass advances the main looper's clock by 500 ms and runs the tasks that fall due. It
     * then sleeps 20 ms of real time so other threads can progress. After 20 s the loop stops, and
     * the final assertion fails the test if the condition is still false.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Only direct children are searched, first under the decor view and then under the content
     * frame, and the first instance of the type wins. It returns null when neither container holds
     * one.
     */
    static <T extends View> T child(Activity activity, Class<T> type) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (ViewGroup parent : new ViewGroup[]{decor, content}) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (type.isInstance(parent.getChildAt(i))) {
                    return type.cast(parent.getChildAt(i));
                }
            }
        }
        return null;
    }

    /**
     * The id name is resolved through ResourceHelper. If no view carries that id, findViewById
     * gives null and getText throws.
     */
    static String text(View view, String id) {
        return ((TextView) view.findViewById(ResourceHelper.getId(id))).getText().toString();
    }

    @Test
    public void payPageShowsThePayingScenesPopUpAndCreditTipAndIsAnsweredUnpaidWhenLeft() throws Exception {
        host.start();
        // The message id, scene and texts given here are what the assertions on the pay page look
        // for later.
        host.ysdk.payPopups.add(new JSONObject().put("scene", "paying").put("pay_enable", "1").put("message_id", "p1")
                .put("show_type", 1).put("title", "满减券").put("value", "5").put("button_text", "领取"));
        host.ysdk.tips.add(new JSONObject().put("scene", "paying").put("bussiness_id", 9).put("credit_status", 3)
                .put("message_id", "c1").put("toast_text", "开通会员 支付享返积分"));
        host.login();
        CommonSDK.sdkChooseServer(7, "Alice", 3, "s1", "Server 1", "", 0, "1700000000");
        host.idle();
        CommonSDK.pay(600, "60 gems", 1, "order-1", "gems", "cb");
        // peekNextStartedActivity leaves the intent in the queue; the next line takes it out.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(APMidasPayProxyActivity.class.getName(), intent.getComponent().getClassName());
        // setup() drives the built activity through create, start and resume, so its window and
        // content frame exist for child().
        Activity page = Robolectric.buildActivity(APMidasPayProxyActivity.class, intent).setup().get();

        // Both views are polled for because they may be attached after setup returns.
        await(() -> child(page, PayPopWindowView.class) != null && child(page, FloatingTipsView.class) != null);
        assertEquals("满减券", text(child(page, PayPopWindowView.class), "com_tencent_ysdk_pay_pop_window_title"));
        assertEquals("开通会员 支付享返积分", text(child(page, FloatingTipsView.class), "content_text"));
        // The login scene carried neither.
        assertEquals(null, child(host.app, PayPopWindowView.class));

        // Leaving the pay page without paying is what produces the failed Pay callback checked
        // below.
        page.onBackPressed();
        host.idle();
        // Arrays.toString renders the recorded {type, code, payload} triple, so this checks type
        // "Pay" and code -200 together with the message text.
        assertEquals("[Pay, -200, 支付失败]", java.util.Arrays.toString(ShadowCBSGameSdkCallBack.last("Pay")));
    }
}
