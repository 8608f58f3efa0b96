/*
 * Drives CommonSDK's static entry points through a started GameHost and checks what the game gets
 * back. That means the callbacks recorded by ShadowCBSGameSdkCallBack, toasts, dialogs, log lines
 * under the SDK tag, and the accounts and orders in the UO server object. start() runs before each
 * test and resets the SDK statics and recorded callbacks, then agrees to the protocol page. The
 * servers themselves are made once per process and shared by every test. Sign-ins go through
 * host.login, which waits for the Login callback, and pay pages are closed through leavePayPage.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.calvalio.webcontainer.outer.WebContainer;
import com.gs.base.utils.ResourceUtil;
import com.obratix.android.CBSGameSdkCallBack;
import com.obratix.android.uo.utils.CloudStorageUtil;
import com.obratix.android.uo.view.BSGameProtocolH5Activity;
import com.obratix.android.uo.widget.AccountUnregisterGameRoleModel;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tmgp.meng.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import uoserver.UoServerStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCBSGameSdkCallBack.class)
public class CommonSDKTest {
    /**
     * JUnit makes a new instance per test, so each test has its own host. The servers behind it
     * are static in GameHost and shared.
     */
    private final GameHost host = new GameHost();

    @Before
    public void start() throws Exception {
        host.start();
    }

    /**
     * Searches the server's accounts by each one's uid field rather than by map key. Returns null
     * when none matches.
     */
    private UoServerStandIn.Account account(String uid) {
        for (UoServerStandIn.Account a : host.uo.accounts.values()) {
            if (a.uid.equals(uid)) return a;
        }
        return null;
    }

    /**
     * Log lines carry a "CommonSDK:" prefix and the match is exact, so a message with extra text
     * does not count.
     */
    private static boolean logged(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(CommonSDK.Shixc_TAG)) {
            if (item.msg.equals("CommonSDK:" + msg)) return true;
        }
        return false;
    }

    @Test
    public void startInitialisesTheSdkAndBugly() {
        // Logged during start(), so no call is needed before this check.
        assertTrue(logged("yyb initBugly success"));
        assertEquals(1, CommonSDK.channelId());
    }

    @Test
    public void qqLoginSendsTheUserThenLogoutSendsLogout() throws Exception {
        host.login();
        // last returns the latest recorded call of a type as [type, code, payload]; a Login
        // payload is a JSON string.
        Object[] login = ShadowCBSGameSdkCallBack.last(CBSGameSdkCallBack.CALLBACKTYPE_Login);
        assertEquals(10010, login[1]);
        JSONObject user = new JSONObject((String) login[2]);
        // The lookup proves the server knows the uid. An unknown uid gives null and a
        // NullPointerException here rather than a failed equality.
        assertEquals(user.getString("uid"), account(user.getString("uid")).uid);
        assertEquals(32, user.getString("access_token").length());
        assertTrue(user.has("username"));
        assertTrue(user.getString("sessionid").length() > 0);
        assertEquals("1", user.getString("loginChannelID"));
        // Cloud saves are kept under the signed-in user.
        assertEquals(account(user.getString("uid")).openId, CloudStorageUtil.getInstance().mUserParam.channelUID);

        // The Logout payload is empty, so the array prints with a trailing ", ]".
        CommonSDK.logout();
        host.idle();
        assertEquals("[Logout, 10010, ]", java.util.Arrays.toString(ShadowCBSGameSdkCallBack.last("Logout")));
    }

    @Test
    public void cancelledQqSignInSendsLoginFailure() throws Exception {
        // answerSignIn(false) finishes the sign-in page without a click. The game gets code -104
        // with the cancel message.
        CommonSDK.login(1);
        host.idle();
        host.answerSignIn(false);
        Object[] login = ShadowCBSGameSdkCallBack.last("Login");
        assertEquals(-104, login[1]);
        assertEquals("取消授权(1001)", login[2]);
    }

    @Test
    public void payNeedsLoginThenRoleAndServer() throws Exception {
        // The two refusals come in order: first the missing login, then the missing server and
        // role. Neither records a Pay callback.
        CommonSDK.pay(600, "60 gems", 1, "order-1", "gems", "cb");
        host.idle();
        assertEquals("你还没登录", ShadowToast.getTextOfLatestToast());
        host.login();
        CommonSDK.pay(600, "60 gems", 1, "order-1", "gems", "cb");
        host.idle();
        assertEquals("你还没选择服务器和角色", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowCBSGameSdkCallBack.last("Pay"));

        // Choosing a server gives pay the role and server it needs, so the next pay opens the
        // billing page instead of a toast.
        CommonSDK.sdkChooseServer(7, "Alice", 3, "s1", "Server 1", "", 0, "1700000000");
        host.idle();
        CommonSDK.pay(600, "60 gems", 1, "order-1", "gems", "cb");
        host.idle();
        host.leavePayPage();
        // The order is made on the server; the billing stand-in answers unpaid once its pay page is left.
        assertTrue(host.uo.orders.values().stream().anyMatch(o -> "order-1".equals(o.outTradeNo)));
        // Leaving the pay page unpaid gives code -200 with the failure text.
        assertEquals("[Pay, -200, 支付失败]", java.util.Arrays.toString(ShadowCBSGameSdkCallBack.last("Pay")));
    }

    @Test
    public void roleReportsReachTheServer() throws Exception {
        host.login();
        // A level-up sent before any role or server is chosen is accepted too. Only the state
        // after all four calls is checked.
        CommonSDK.sdkLevelUp(7, "Alice", 4, "s1", "Server 1", "", 0, "1700000100");
        CommonSDK.sdkCreateRole(7, "Alice", 1, "s1", "Server 1", "", 0, "1700000000");
        CommonSDK.sdkChooseServer(7, "Alice", 1, "s1", "Server 1", "", 0, "1700000000");
        CommonSDK.sdkLevelUp(7, "Alice", 5, "s1", "Server 1", "", 0, "1700000100");
        host.idle();
        String uid = (String) new JSONObject((String) ShadowCBSGameSdkCallBack.last("Login")[2]).get("uid");
        UoServerStandIn.Account account = account(uid);
        // Roles are kept by role id as a string, so role 7 is read under "7".
        assertEquals("Alice", account.roles.get("7"));
        assertEquals("s1", account.zone);
        // The player moves to another server.
        CommonSDK.sdkChooseServer(7, "Alice", 5, "s2", "Server 2", "", 0, "1700000000");
        host.idle();
        // account() returned the server's own object, so the new zone shows without another
        // lookup.
        assertEquals("s2", account.zone);
    }

    @Test
    public void buglySyncSetsTheUserId() {
        // The id is stored with a "UUID:" prefix. A null id is concatenated as the text null
        // rather than refused.
        CommonSDK.buglySync("u-42", "yyb", 1, "id", "1.0");
        assertEquals("UUID:u-42", CrashReport.getUserId());
        CommonSDK.buglySync(null, "yyb", 1, "id", "1.0");
        assertEquals("UUID:null", CrashReport.getUserId());
    }

    @Test
    public void showToastShowsTheText() {
        CommonSDK.showToast("hello");
        host.idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backPressAsksBeforeExiting() {
        host.app.onBackPressed();
        host.idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("退出游戏", shadowOf(dialog).getTitle().toString());
        assertEquals("真的要离开吗？", shadowOf(dialog).getMessage().toString());
        // The negative button only dismisses the dialog, while the positive one below finishes the
        // activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.idle();
        assertTrue(!host.app.isFinishing());
        host.app.onBackPressed();
        host.idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle();
        assertTrue(host.app.isFinishing());
    }

    @Test
    public void webContainerOpensTheUrlAndTellsWhenClosed() throws Exception {
        // The page is only requested here. The test builds it from the started intent itself.
        CommonSDK.SDKOpenWebContainer("https://example.org/event", true);
        host.idle();
        Intent page = shadowOf(host.app).getNextStartedActivity();
        ActivityController<WebContainer> web = Robolectric.buildActivity(WebContainer.class, page).setup();
        // Recreated, say on rotation, the page opens the same request again.
        web.recreate();
        assertFalse(web.get().isFinishing());
        WebView view = web.get().findViewById(R.id.web_gsc_web_view);
        assertEquals("https://example.org/event", shadowOf(view).getLastLoadedUrl());
        // The page gets the game's info through its business-info bridge.
        Object info = shadowOf(view).getJavascriptInterface("gscBusinessInfo");
        // setAccessible lets the reflective call go through even when the bridge's class is not
        // public.
        java.lang.reflect.Method getGameInfo = info.getClass().getMethod("getGameInfo");
        getGameInfo.setAccessible(true);
        JSONObject game = new JSONObject((String) getGameInfo.invoke(info));
        assertEquals(com.obratix.android.uo.BSGameInfo.getInstance().appId, game.getString("appid"));
        // sdk_type is read as a string, so the JSON value must compare equal to "4" as text.
        assertEquals("4", game.getString("sdk_type"));
        web.get().findViewById(R.id.iv_gsc_close).performClick();
        // The closing toast is expected only after pause, stop and destroy have run and the looper
        // has been idled.
        web.pause().stop().destroy();
        host.idle();
        assertEquals("web容器已关闭", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Finds a view by resource name across the framework fragments, keeping only visible ones so a
     * hidden earlier dialog is not clicked. Throws when no visible fragment holds it.
     */
    private View dialogView(String id) {
        int res = ResourceUtil.getId(host.app, id);
        for (android.app.Fragment f : host.app.getFragmentManager().getFragments()) {
            View v = f.getView() == null ? null : f.getView().findViewById(res);
            if (v != null && f.isVisible()) return v;
        }
        throw new AssertionError("no dialog shows " + id);
    }

    @Test
    public void closeAccountRunsTheDialogsThenLogsOutAndSendsCloseAccount() throws Exception {
        host.login();
        // Close-account runs a chain: apply, the protocol page, a record list of roles, abandon,
        // apply again, then a final continue.
        CommonSDK.SDKCloseAccount("Alice", "Server 1", "5", "1700000000");
        host.idle();
        dialogView("tc_bsgame_account_unregister_apply").performClick();
        host.idle();
        host.agreeOnProtocolPage();
        // The record dialog lists the role the game handed in.
        ListView roles = (ListView) dialogView("lv_bsgame_account_unregister_game_record");
        // The list holds exactly the one role passed to SDKCloseAccount.
        assertEquals(1, roles.getAdapter().getCount());
        assertEquals("Alice", ((AccountUnregisterGameRoleModel) roles.getAdapter().getItem(0)).role_name);
        dialogView("tv_bsgame_account_unregister_record_abandon").performClick();
        host.idle();
        dialogView("tc_bsgame_account_unregister_apply").performClick();
        host.idle();
        dialogView("bsgame_account_unregister_ending_continue").performClick();
        host.idle();
        // A successful close sends CloseAccount, then Logout, both with 10010.
        assertEquals("[CloseAccount, 10010, close account success]",
                java.util.Arrays.toString(ShadowCBSGameSdkCallBack.last("CloseAccount")));
        assertEquals(10010, ShadowCBSGameSdkCallBack.last("Logout")[1]);
        assertEquals("账号注销成功,", ShadowToast.getTextOfLatestToast());
        String uid = (String) new JSONObject((String) ShadowCBSGameSdkCallBack.last("Login")[2]).get("uid");
        // The server keeps a nonzero apply time on the account once the close is applied for.
        assertTrue(account(uid).applyTime > 0);
    }

    @Test
    public void logoutOnThePendingCloseDialogEndsTheSignInAsCancelled() throws Exception {
        host.login();
        String uid = (String) new JSONObject((String) ShadowCBSGameSdkCallBack.last("Login")[2]).get("uid");
        // An apply time now and a close time CLOSE_WAIT_MS later mark the account as waiting to
        // close. The next sign-in then opens the waiting dialog fragment.
        account(uid).applyTime = System.currentTimeMillis();
        account(uid).closeTime = account(uid).applyTime + UoServerStandIn.CLOSE_WAIT_MS;
        CommonSDK.logout();
        // host.login returns when the fragment count changes as well as on a Login callback, so it
        // comes back with the waiting dialog open.
        host.login();
        ((com.obratix.android.uo.widget.CloseAccountWaitingDialogFragment) host.app.getFragmentManager()
                .findFragmentByTag("CloseAccountWaitingDialogFragment")).logoutTV.performClick();
        host.idle();
        // Logging out from the waiting dialog ends the sign-in with -103, not the -104 of a
        // refused page.
        assertEquals("[Login, -103, 取消登录]", java.util.Arrays.toString(ShadowCBSGameSdkCallBack.last("Login")));
    }

    @Test
    public void aConsumeTheServerRefusesFailsThePaidPayment() throws Exception {
        // The paid answer is set only for the try block and closed before the assertions, so it
        // does not outlast this pay.
        try (AutoCloseable paid = com.tencent.midas.proxyactivity.PayPages.answering(0, 0)) {
            host.login();
            CommonSDK.sdkChooseServer(7, "Alice", 3, "s1", "Server 1", "", 0, "1700000000");
            CommonSDK.pay(600, "60 gems", 1, "order-1", "gems", "cb");
            host.idle();
            host.leavePayPage();
        }
        // The UO server's coins (none credited) refuse the consume: {"code":1004,"message":"余额不足"}.
        assertEquals("[Pay, -203, 消费失败余额不足]", java.util.Arrays.toString(ShadowCBSGameSdkCallBack.last("Pay")));
        // The order the server made stays at status 1 after the refused consume.
        assertEquals(1, host.uo.orders.values().iterator().next().status);
    }

    @Test
    public void aSignInWithoutRealNameRegistrationFailsWithTheRealNameFlag() throws Exception {
        // The flag lives on the YSDK server object, shared by every GameHost. It is reset in
        // finally so a failing login cannot leave later tests needing real-name registration.
        host.ysdk.requireRealName = true;
        try {
            host.login();
        } finally {
            host.ysdk.requireRealName = false;
        }
        Object[] login = ShadowCBSGameSdkCallBack.last("Login");
        assertEquals(-104, login[1]);
        assertTrue(((String) login[2]).contains("实名认证"));
        // Besides the failure callback, the SDK shows its real-name warning dialog.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog()
                instanceof com.tencent.ysdk.shell.framework.floatingwindow.RealNameWarningDialog);
    }
}
