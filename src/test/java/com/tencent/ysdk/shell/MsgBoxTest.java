/*
 * Tests the message box end to end. setUp points the YSDK_URL config at a local server whose
 * /msg/get_msg_list body holds four messages, then closes any pop windows left over. Each test
 * logs in, which fetches that list, and then checks where each message shows: the latest toast, a
 * PopWindowView added to the window manager, an in-app browser page under the activity's content
 * view, or the bubble text in the decor view. The helpers below look in those three places.
 */
package com.tencent.ysdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.ysdk.shell.framework.web.browser.FloatWindowWebView;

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
    /**
     * Serves canned bodies keyed by path and records each request as its path plus query, which is
     * what the startsWith check on the list request relies on.
     */
    private ShellTestSupport.Server server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        ShellTestSupport.init();
        ShellTestSupport.detachGame();
        server = new ShellTestSupport.Server();
        // Points the shell at the local server; tearDown puts the earlier config back through
        // restoreConfig.
        ShellTestSupport.setConfig("YSDK_URL", server.url());
        // m1 (type 3) has text only, m2 (type 1) has a title, text and button address, and m3 and
        // m4 (type 4) have h5_url. m4 also carries bussiness_id, spelled as the body sends it, and
        // an address that already has a query and a fragment, for the parameter test.
        JSONArray data = new JSONArray()
                .put(new JSONObject().put("message_id", "m1").put("message_type", 3).put("text", "hello toast"))
                .put(new JSONObject().put("message_id", "m2").put("message_type", 1).put("title", "Pop title")
                        .put("text", "pop text").put("push_button_url", "https://example.com/go"))
                .put(new JSONObject().put("message_id", "m3").put("message_type", 4).put("h5_url", "https://example.com/h5")
                        .put("title", "News"))
                .put(new JSONObject().put("message_id", "m4").put("message_type", 4).put("bussiness_id", "b7")
                        .put("h5_url", "https://example.com/news?tab=2#top"));
        // The body uses the ret/msg/data shape, with ret 0 and the message array under data.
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
        // Pop windows are added through the window manager rather than to the activity, so they
        // are found among the views the shadow recorded.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /**
     * Returns the first pop window found, or null when none is attached; the tests use null to
     * mean "nothing shown".
     */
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
        // The assertion fails if await reports that no pop window appeared.
        assertTrue(ShellTestSupport.await(() -> !popWindows().isEmpty()));
        // Clicks close on every pop window, lets pending work run, and repeats while any remain,
        // so pops that appear only after earlier ones close are closed too.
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
        // The list request's query starts with scene=login, which ties the fetch to the login.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/msg/get_msg_list?scene=login")));
        assertEquals("hello toast", ShadowToast.getTextOfLatestToast());
        PopWindowView pop = popWindow();
        assertEquals("Pop title", ((TextView) pop.findViewById(ResourceHelper.getId("com_tencent_ysdk_icon_forcepop_title"))).getText().toString());
        // The trailing "?" in the prefix matches because the page address gets parameters
        // appended; for m3 it becomes "h5?pushId=m3".
        assertTrue(ShellTestSupport.await(() -> browser("https://example.com/h5?") != null));
        // The type-4 page opens with display mode 8, while the page opened from the pop button
        // below opens with 4.
        assertEquals(8, browser("https://example.com/h5?").presenter.getDisplayMode());

        // The pop's button both detaches the pop and opens its push_button_url in the in-app
        // browser.
        pop.findViewById(ResourceHelper.getId("com_tencent_ysdk_icon_forcepop_button")).performClick();
        assertNull(pop.getParent());
        assertEquals(4, browser("https://example.com/go").presenter.getDisplayMode());
    }

    /** The in-app browser window over the activity whose page address starts so, if one is open. */
    private FloatWindowWebView browser(String url) {
        // Browser windows are children of the activity's content view, unlike pop windows.
        // Matching is by address prefix, and the first match wins.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            if (v instanceof FloatWindowWebView && ((FloatWindowWebView) v).getWebView().getUrl().startsWith(url)) {
                return (FloatWindowWebView) v;
            }
        }
        return null;
    }

    /** The text of the bubble showing beside the icon, if any. */
    private String bubbleText() {
        // The bubble is a direct child of the decor view, and its text sits in the content_text
        // view.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof FloatingTipsView) {
                return ((TextView) decor.getChildAt(i).findViewById(ResourceHelper.getId("content_text"))).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void webPageMessageShowsInTheInAppBrowserOnceLoadedAndBackClosesIt() throws Exception {
        ShellTestSupport.login("MSGUSER3");
        assertTrue(ShellTestSupport.await(() -> browser("https://example.com/h5?") != null));
        FloatWindowWebView page = browser("https://example.com/h5?");
        assertNotNull(page.presenter.getJsBridge());
        // Shown once loaded (or after 3 s); links of other schemes go to the device.
        assertEquals(View.GONE, page.getContainerView().getVisibility());
        // Calls onPageFinished on a fresh PageLoadClient of the presenter, so the page becomes
        // visible without waiting out the 3 s fallback.
        page.presenter.new PageLoadClient().onPageFinished(page.getWebView(), page.getWebView().getUrl());
        assertEquals(View.VISIBLE, page.getContainerView().getVisibility());
        // Returns true for a non-web scheme, and the app then starts an activity whose data is
        // that address, as read from the shadow application.
        assertTrue(page.presenter.new PageLoadClient().shouldOverrideUrlLoading(page.getWebView(), "tmast://gift?id=1"));
        assertEquals("tmast://gift?id=1", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Back closes the page; its close reaches the message, whose bubble then shows its title.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Waits for both results: the page is detached and m3's title "News" shows in the bubble.
        assertTrue(ShellTestSupport.await(() -> page.getParent() == null && "News".equals(bubbleText())));
    }

    @Test
    public void webPageAddressCarriesTheMessageIdsAsParameters() throws Exception {
        ShellTestSupport.login("MSGUSER4");
        // m3 and m4 both open from the one login, so the test waits for both pages.
        assertTrue(ShellTestSupport.await(() -> browser("https://example.com/h5") != null
                && browser("https://example.com/news") != null));
        // No business id: only the message id is added.
        assertEquals("https://example.com/h5?pushId=m3", browser("https://example.com/h5").getWebView().getUrl());
        // pushId and then businessId are appended after the existing tab=2 with "&", and the #top
        // fragment stays at the end.
        assertEquals("https://example.com/news?tab=2&pushId=m4&businessId=b7#top",
                browser("https://example.com/news").getWebView().getUrl());
    }

    @Test
    public void gameShowsAFetchedMessageByIdUntilDisposed() throws Exception {
        ShellTestSupport.login("MSGUSER2");
        // The login's own pops are closed first, so that the checks below see only the pop shown
        // by id.
        closeFetchedPopWindows();

        // m2 was fetched at login, so showing it by id brings back its pop window.
        MsgBoxApiImpl.getInstance().showMsgBoxObj("m2");
        assertTrue(ShellTestSupport.await(() -> popWindow() != null));
        assertNotNull(popWindow());
        popWindow().findViewById(ResourceHelper.getId("com_tencent_ysdk_icon_forcepop_xx")).performClick();

        // After dispose, the same id shows nothing. idle runs pending tasks first, so a late pop
        // would still be caught by the null check.
        MsgBoxApiImpl.getInstance().dispose();
        MsgBoxApiImpl.getInstance().showMsgBoxObj("m2");
        ShellTestSupport.idle();
        assertNull(popWindow());
    }
}
