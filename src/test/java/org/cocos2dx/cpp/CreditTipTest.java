/*
 * Shows that a credit tip's obtain button grants a member credit. The test queues a login-scene
 * tip on the YSDK server object before signing in, waits for the SDK to add a FloatingTipsView to
 * the activity, then clicks the button and waits for the server to record a member. The await,
 * child and text helpers are shared from PayPageMessagesTest.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.PayPageMessagesTest.await;
import static org.cocos2dx.cpp.PayPageMessagesTest.child;
import static org.cocos2dx.cpp.PayPageMessagesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.shell.FloatingTipsView;
import com.tencent.ysdk.shell.ResourceHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The message box's credit tip: its 去领取 grants the member credit, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCBSGameSdkCallBack.class)
public class CreditTipTest {
    private final GameHost host = new GameHost();

    @Test
    public void creditTipsGetGrantsTheMemberCredit() throws Exception {
        host.start();
        // The tip is added after start() but before login, so the sign-in's tip lookup finds it.
        // Credit status 3 makes the tip show its obtain button.
        host.ysdk.tips.add(new JSONObject().put("scene", "login").put("bussiness_id", 9).put("credit_status", 3)
                .put("message_id", "c2").put("toast_text", "开通会员 支付享返积分"));
        host.login();
        // The view comes up some time after sign-in, not at once, so the test polls with await
        // instead of checking once.
        await(() -> child(host.app, FloatingTipsView.class) != null);
        FloatingTipsView tip = child(host.app, FloatingTipsView.class);
        assertEquals("去领取", text(tip, "obtain_btn"));
        // No member exists before the click, so the one found afterwards can only come from the
        // button.
        assertTrue(host.ysdk.members.isEmpty());

        tip.findViewById(ResourceHelper.getId("obtain_btn")).performClick();
        // Passes only once exactly one member is recorded; a second grant would keep the size from
        // matching.
        await(() -> host.ysdk.members.size() == 1);
    }
}
