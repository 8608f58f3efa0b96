package com.tencent.ysdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MsgBoxTest {
    private ShellTestSupport.Server server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        ShellTestSupport.init();
        ShellTestSupport.detachGame();
        server = new ShellTestSupport.Server();
        ShellTestSupport.setConfig("YSDK_URL", server.url());
        JSONArray data = new JSONArray()
                .put(new JSONObject().put("message_id", "m1").put("message_type", 3).put("text", "hello toast"))
                .put(new JSONObject().put("message_id", "m2").put("message_type", 1).put("title", "Pop title")
                        .put("text", "pop text").put("push_button_url", "https://example.com/go"))
                .put(new JSONObject().put("message_id", "m3").put("message_type", 4).put("h5_url", "https://example.com/h5"));
        server.bodies.put("/msg/get_msg_list", new JSONObject().put("ret", 0).put("msg", "ok").put("data", data)
                .toString().getBytes(StandardCharsets.UTF_8));
        activity = ShellTestSupport.mainActivity();
        // Pop windows left open by earlier tests would hide the ones shown here.
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View v : windows()) {
            if (v instanceof PopWindowView) {
                wm.removeView(v);
            }
        }
    }

    @After
    public void tearDown() {
        ShellTestSupport.restoreConfig();
        server.stop();
    }

    private static List<View> windows() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    private static PopWindowView popWindow() {
        for (View v : windows()) {
            if (v instanceof PopWindowView) {
                return (PopWindowView) v;
            }
        }
        return null;
    }

    private List<PopWindowView> popWindows() {
        List<PopWindowView> pops = new java.util.ArrayList<>();
        for (View v : windows()) {
            if (v instanceof PopWindowView) {
                pops.add((PopWindowView) v);
            }
        }
        return pops;
    }

    /** Waits for the fetched lists' pop windows and closes them until no more come. */
    private void closeFetchedPopWindows() throws Exception {
        assertTrue(ShellTestSupport.await(() -> !popWindows().isEmpty()));
        do {
            for (PopWindowView pop : popWindows()) {
                pop.findViewById(ResourceHelper.getId("com_tencent_ysdk_icon_forcepop_xx")).performClick();
            }
            Thread.sleep(300);
            ShellTestSupport.idle();
        } while (!popWindows().isEmpty());
    }

    @Test
    public void loginFetchesTheListAndShowsToastPopWindowAndH5ByType() throws Exception {
        ShellTestSupport.login("MSGUSER");
        assertTrue(ShellTestSupport.await(() -> popWindow() != null));
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/msg/get_msg_list?scene=login")));
        assertEquals("hello toast", ShadowToast.getTextOfLatestToast());
        PopWindowView pop = popWindow();
        assertEquals("Pop title", ((TextView) pop.findViewById(ResourceHelper.getId("com_tencent_ysdk_icon_forcepop_title"))).getText().toString());
        Intent h5 = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, h5.getAction());
        assertTrue(h5.getDataString().startsWith("https://example.com/h5"));

        pop.findViewById(ResourceHelper.getId("com_tencent_ysdk_icon_forcepop_button")).performClick();
        assertNull(pop.getParent());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString()
                .startsWith("https://example.com/go"));
    }

    @Test
    public void gameShowsAFetchedMessageByIdUntilDisposed() throws Exception {
        ShellTestSupport.login("MSGUSER2");
        closeFetchedPopWindows();

        MsgBoxApiImpl.getInstance().showMsgBoxObj("m2");
        assertTrue(ShellTestSupport.await(() -> popWindow() != null));
        assertNotNull(popWindow());
        popWindow().findViewById(ResourceHelper.getId("com_tencent_ysdk_icon_forcepop_xx")).performClick();

        MsgBoxApiImpl.getInstance().dispose();
        MsgBoxApiImpl.getInstance().showMsgBoxObj("m2");
        ShellTestSupport.idle();
        assertNull(popWindow());
    }
}
