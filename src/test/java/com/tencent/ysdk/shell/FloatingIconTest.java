/*
 * Drives the floating icon end to end under Robolectric. setUp points the config at a local server
 * that serves a two-item menu and answers badge clean-up. It resets the controller and red dots,
 * starts the controller, logs in and waits for the icon view. Each test then feeds the icon
 * synthetic touches through touch and finds the open menu through menu(), which scans the windows
 * added to the activity's window manager. tearDown restores the config, hides the icon and stops
 * the server, so state held by the controller singleton does not carry into the next test.
 */
package com.tencent.ysdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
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
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FloatingIconTest {
    private ShellTestSupport.Server server;
    private Activity activity;
    /**
     * The controller is a shared singleton, so setUp hides it first and tearDown hides it again;
     * an icon left shown would change what the next test finds.
     */
    private final FloatingIconController controller = FloatingIconController.getInstance();

    @Before
    public void setUp() throws Exception {
        ShellTestSupport.init();
        ShellTestSupport.detachGame();
        server = new ShellTestSupport.Server();
        ShellTestSupport.setConfig("YSDK_URL", server.url());
        // Item t1 carries a red point and a jump URL, and item t2 carries the accelerate tag; the
        // tests rely on this order, with t1 at child 0 and t2 at child 1 of the menu.
        JSONArray menu = new JSONArray()
                .put(new JSONObject().put("uniq_id", "t1").put("title", "Gift").put("jmp_url", "https://example.com/t1")
                        .put("red_point_android", 1))
                .put(new JSONObject().put("uniq_id", "t2").put("title", "Speed").put("tag", "accelerate"));
        server.bodies.put("/icon/get_icon_config", new JSONObject().put("ret", 0).put("menu", menu)
                .put("default_icon", new JSONObject().put("key", "")).toString().getBytes(StandardCharsets.UTF_8));
        server.bodies.put("/msg/clean_badges", "{\"ret\":0}".getBytes(StandardCharsets.UTF_8));
        // Hiding and clearing before start drops any icon or red dot left from an earlier test in
        // the same process.
        controller.hide();
        RedDotManager.getInstance().clear();
        activity = ShellTestSupport.mainActivity();
        controller.start();
        ShellTestSupport.login("ICONUSER");
        // The icon view is polled until it exists instead of being read at once, and setUp fails
        // if it never appears.
        assertTrue(ShellTestSupport.await(() -> controller.getIconView() != null));
        // Runs main-looper tasks due within the next 600 ms, so each test begins with the icon's
        // posted work already done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @After
    public void tearDown() {
        ShellTestSupport.restoreConfig();
        controller.hide();
        server.stop();
    }

    /** The float menu in the activity's windows, or null. */
    private ViewGroup menu() {
        // Every view added through the activity's window manager is scanned, and the menu is told
        // apart from the icon by having a MenuItemView as its first child; a null result lets the
        // click test see that the menu has closed.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0
                    && ((ViewGroup) view).getChildAt(0) instanceof MenuItemView) {
                return (ViewGroup) view;
            }
        }
        return null;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant and meta state is 0; the event is recycled
        // after dispatch because obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void iconShowsWithRedDotSnapsToTheEdgeItIsDraggedToAndOpensItsMenu() throws Exception {
        FloatingIconView icon = controller.getIconView();
        assertNotNull(icon.getParent());
        assertEquals(View.VISIBLE, icon.redDotRight.getVisibility());

        int screenWidth = BitmapUtils.getScreenWidth(activity);
        // Drags from x=10 to 30 px short of the right side, and on release the icon snaps to edge
        // 1 fully on screen. With a 1080 px screen and a 120 px icon, lp.x is 960, and after 400
        // ms it slides half off to 1020.
        touch(icon, MotionEvent.ACTION_DOWN, 10, 300);
        touch(icon, MotionEvent.ACTION_MOVE, screenWidth - 30, 340);
        touch(icon, MotionEvent.ACTION_UP, screenWidth - 30, 340);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) icon.getLayoutParams();
        assertEquals(1, icon.getEdge());
        assertEquals(screenWidth - icon.getWidth(), lp.x);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(screenWidth - icon.getWidth() / 2, lp.x);
        // Once the icon is on the right edge, the red dot is expected on its left side instead of
        // its right.
        assertEquals(View.VISIBLE, icon.redDotLeft.getVisibility());

        // A down and an up at the same point with no move count as a tap and open the menu, whose
        // two children are the two configured items.
        touch(icon, MotionEvent.ACTION_DOWN, screenWidth - 10, 340);
        touch(icon, MotionEvent.ACTION_UP, screenWidth - 10, 340);
        ViewGroup menu = menu();
        assertEquals(2, menu.getChildCount());
        assertEquals("Gift", ((MenuItemView) menu.getChildAt(0)).titleView.getText().toString());

        // Clicking the red-pointed item closes the menu, hides the dot and opens its jmp_url. It
        // also asks the server to clean the badge with target=t1, and that request is polled
        // rather than checked once.
        menu.getChildAt(0).performClick();
        assertNull(menu());
        assertEquals(View.INVISIBLE, icon.redDotLeft.getVisibility());
        assertEquals("https://example.com/t1", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(ShellTestSupport.await(() -> server.requests.stream().anyMatch(
                r -> r.startsWith("/msg/clean_badges?") && r.contains("target=t1"))));
    }

    @Test
    public void tipsBubbleCountsDownThenLeavesItsPictureOnTheIcon() throws Exception {
        // A one-second countdown makes the bubble read 1s first. After it runs out, the bubble
        // leaves the decor view and the very same info object is held by the icon as remoteInfo.
        IconInfo info = new IconInfo();
        info.setToastType(2);
        info.setToastText("Get 5 coins now");
        info.setHighlightText("5 coins");
        info.setButtonText("Take");
        info.setCountdownSeconds(1);
        info.setCollapsed(true);
        RedDotManager.getInstance().showToast(info);
        ShellTestSupport.idle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The tips bubble is taken as the decor view's last child, so it must be the latest view
        // added there.
        FloatingTipsView tips = (FloatingTipsView) decor.getChildAt(decor.getChildCount() - 1);
        assertEquals("1s", ((TextView) tips.findViewById(ResourceHelper.getId("down_count_text"))).getText().toString());
        assertEquals("Get 5 coins now", ((TextView) tips.findViewById(ResourceHelper.getId("content_text"))).getText().toString());
        assertEquals("Take", ((Button) tips.findViewById(ResourceHelper.getId("obtain_btn"))).getText().toString());

        assertTrue(ShellTestSupport.await(() -> tips.getParent() == null));
        assertSame(info, controller.getIconView().remoteInfo);
    }

    @Test
    public void accelerateTabStartsTheAppStoresAccelerationAndTheMenuShowsItOn() throws Exception {
        // The app store is faked as an installed package with an activity that takes VIEW intents
        // in the tmast scheme, so the acceleration intent resolves to it.
        String yyb = YybVersionHelper.PACKAGE;
        PackageInfo pi = new PackageInfo();
        pi.packageName = yyb;
        pi.versionCode = 8400000;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = yyb;
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).installPackage(pi);
        ComponentName link = new ComponentName(yyb, yyb + ".LinkProxyActivity");
        shadowOf(pm).addActivityIfNotPresent(link);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("tmast");
        shadowOf(pm).addIntentFilterForActivity(link, filter);

        FloatingIconView icon = controller.getIconView();
        // A tap at x=5 opens the menu while the icon still sits on the left edge.
        touch(icon, MotionEvent.ACTION_DOWN, 5, 300);
        touch(icon, MotionEvent.ACTION_UP, 5, 300);
        ViewGroup menu = menu();
        MenuItemView speed = (MenuItemView) menu.getChildAt(1);
        // The Speed item's status view shows empty text before acceleration is turned on.
        SpeedAccTipsView status = (SpeedAccTipsView) speed.statusView.getChildAt(0);
        assertEquals("", status.getStatusText());
        speed.performClick();
        // Clicking Speed adds the accelerate tab as the menu's third child, and the second child
        // of the tab's first column is the control that starts acceleration.
        AccelerateView tab = (AccelerateView) menu.getChildAt(2);
        ViewGroup column = (ViewGroup) tab.getChildAt(0);
        column.getChildAt(1).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(yyb, started.getPackage());
        assertTrue(started.getDataString().startsWith("tmast://gameacc/speed"));
        // Another activity is built and taken through create, start and resume before the status
        // is read, and only then is the status expected to show 已开启.
        org.robolectric.Robolectric.buildActivity(Activity.class).setup();
        assertEquals("已开启", status.getStatusText());
    }
}
