/*
 * Drives the login UI returned by YSDKLoginManager after startShell, configured for QQ only with a
 * privacy-policy link. Each result the UI reports to UserManager's login listener is collected in
 * results, and the tests read the last one. Dialogs are found through ShadowDialog after idling
 * the main looper. tearDown dismisses the UI and removes the platform switch, so a stored mask
 * does not reach the next test.
 */
package com.tencent.ysdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.user.IYSDKLoginUi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.YSDKLoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;

/** The YSDK login screen with its platform buttons, cancel, and the loading state's time-out. */
@RunWith(RobolectricTestRunner.class)
public class LoginUiTest {
    private FakeYsdkServer server;
    private Activity activity;
    private IYSDKLoginUi ui;
    private final List<UserLoginRet> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new FakeYsdkServer();
        activity = ShellTestSupport.startShell();
        // Only the last element of results is checked, since earlier entries may come from other
        // logins.
        UserManager.addLoginListener(results::add);
        ui = YSDKLoginManager.getInstance().getLoginUi();
        // Only QQ is passed as a platform, and the map links the shown policy title to its URL.
        ui.attachLoginUiConfig(new YsdkLoginConfig(new ePlatform[]{ePlatform.QQ}, true, true, false,
                Collections.singletonMap("《隐私政策》", "https://example.org/privacy")));
    }

    @After
    public void tearDown() {
        ui.dismissLoginUi();
        ConfigManager.getInstance().values.remove("YSDK_LOGIN_PLATFORM_SWITCH");
        server.close();
    }

    private View button(Dialog dialog, String name) {
        return dialog.findViewById(ResourceHelper.getId(name));
    }

    @Test
    public void screenShowsConfiguredPlatformsAndCloseCancels() {
        ui.startLogin(activity);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginDialog && dialog.isShowing());
        // QQ shows and WeChat is hidden, matching the one configured platform, and the main login
        // button shows as well.
        assertEquals(View.VISIBLE, button(dialog, "com_tencent_ysdk_login_dialog_others_login_icon_qq").getVisibility());
        assertEquals(View.GONE, button(dialog, "com_tencent_ysdk_login_dialog_others_login_icon_wechat").getVisibility());
        assertEquals(View.VISIBLE, button(dialog, "com_tencent_ysdk_login_dialog_login").getVisibility());

        // Closing the screen reports ret 1 with flag 10002 and dismisses the dialog.
        button(dialog, "com_tencent_ysdk_login_dialog_close").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.get(results.size() - 1).ret);
        assertEquals(10002, results.get(results.size() - 1).flag);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void storedPlatformMaskNarrowsTheScreen() {
        // With the switch on, the stored platform value 8 overrides the configured platforms: QQ
        // and the main login button hide, and WeChat shows.
        ConfigManager.getInstance().values.setProperty("YSDK_LOGIN_PLATFORM_SWITCH", "true");
        ConfigManager.getInstance().values.setProperty("YSDK_LOGIN_CONFIG_PLATFORM", "8");
        ui.startLogin(activity);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, button(dialog, "com_tencent_ysdk_login_dialog_others_login_icon_qq").getVisibility());
        assertEquals(View.VISIBLE, button(dialog, "com_tencent_ysdk_login_dialog_others_login_icon_wechat").getVisibility());
        assertEquals(View.GONE, button(dialog, "com_tencent_ysdk_login_dialog_login").getVisibility());
    }

    @Test
    public void signInFromTheScreenLoadsUntilItEnds() throws Exception {
        Semaphore answer = new Semaphore(0);
        // The server route blocks on the semaphore, so the sign-in request stays pending while the
        // loading dialog is checked. Releasing it lets the route answer ret 1, after which loading
        // closes and a result with ret 1 is reported.
        server.routes.put("/phone/gw_url", uri -> {
            answer.acquireUninterruptibly();
            return "{\"ret\":1}";
        });
        ui.startLogin(activity);
        shadowOf(Looper.getMainLooper()).idle();
        button(ShadowDialog.getLatestDialog(), "com_tencent_ysdk_login_dialog_login").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        answer.release();
        FakeYsdkServer.await(() -> !loading.isShowing());
        assertFalse(loading.isShowing());
        assertEquals(1, results.get(results.size() - 1).ret);
    }

    @Test
    public void loadingClosesItselfAfterTenSeconds() {
        ui.startLogin(activity);
        // With nothing ending the load, advancing the main looper ten seconds closes the loading
        // dialog and marks the login UI not visible.
        ui.showLoading();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(loading.isShowing());
        assertFalse(((LoginUiImpl) ui).loginVisible);
    }
}
