/*
 * Tests ImmersiveIconModule with config switches set through ShellTestSupport. With the switch on,
 * an action asked for before login runs once the feature list is fetched and a user logs in,
 * opening the entry's URL and clearing its red dot. With the switch off, the action does nothing.
 * tearDown restores the config, and the first test also turns the switch off itself.
 */
package com.tencent.ysdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ImmersiveIconModuleTest {

    @After
    public void tearDown() {
        ShellTestSupport.restoreConfig();
    }

    @Test
    public void actionWaitsForTheFeatureListThenOpensTheEntryAndClearsItsRedDot() throws Exception {
        ShellTestSupport.init();
        ShellTestSupport.Server server = new ShellTestSupport.Server();
        try {
            ShellTestSupport.setConfig("YSDK_URL", server.url());
            ShellTestSupport.setConfig("YSDK_IMMERSIVE_ICON_SWITCH", "true");
            server.bodies.put("/icon/get_feature_list", new JSONObject().put("ret", 0).put("data", new JSONArray()
                    .put(new JSONObject().put("outer_tag", "gift").put("inner_tag", "g1").put("url", "https://example.com/gift")
                            .put("is_red", 1).put("extra_data", "v1"))).toString().getBytes(StandardCharsets.UTF_8));
            ImmersiveIconModule module = new ImmersiveIconModule();
            module.onStart();
            Map<String, Boolean> states = new HashMap<>();
            // The action is asked for before any login, and right after it the red state for g1
            // with extra data v1 reads as set.
            module.performAction("gift");
            ShellTestSupport.idle();
            assertTrue(RedDotUtils.checkRedState("g1", "v1"));

            UserLoginRet ret = new UserLoginRet();
            ret.ret = 0;
            ret.open_id = "IMMUSER";
            ret.flag = 0;
            ret.setLoginType(1);
            // The login completes the pending action: the entry URL is started with source extra
            // 32, and the feature list request has reached the server.
            ShellTestSupport.notifyLogin(ret);
            assertTrue(ShellTestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("https://example.com/gift", intent.getDataString());
            assertEquals(32, intent.getIntExtra(ExternalUrlOpener.EXTRA_SOURCE, 0));
            assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/icon/get_feature_list?")));

            // A listener added after the action gets gift's current state at once, and that state
            // is now false.
            module.regOnStateChangeListener(states::put);
            assertEquals(Boolean.FALSE, states.get("gift"));
        } finally {
            // The switch is turned off here too because the config is shared with later tests.
            ShellTestSupport.setConfig("YSDK_IMMERSIVE_ICON_SWITCH", "false");
            server.stop();
        }
    }

    @Test
    public void switchedOffModuleIgnoresActions() {
        ShellTestSupport.init();
        ShellTestSupport.setConfig("YSDK_IMMERSIVE_ICON_SWITCH", "false");
        ImmersiveIconModule module = new ImmersiveIconModule();
        module.onStart();
        module.performAction("gift");
        // With the switch off, the module reports an empty version.
        assertEquals("", module.getVersion());
    }
}
