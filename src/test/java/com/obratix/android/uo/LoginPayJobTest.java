/*
 * Pay tests first log in with QQ and report a created role and server entry. They then wait,
 * through PayPages.leaving, until a result listener has fired. PayPages.answering sets how the pay
 * page responds, and only within its try block. Other tests cover a sign in the server cannot
 * bind, the login dialog's terms check, logout, paged order history and a YSDK anti-addiction
 * notice shown in the SDK's own dialog.
 */
package com.obratix.android.uo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obratix.android.uo.model.OrderInfo;
import com.obratix.android.uo.model.UserExtData;
import com.tencent.midas.proxyactivity.PayPages;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uoserver.UoServerStandIn;

/** Login, role data and pay as the game runs them: GameSdkProxy over YSDK, bound to the UO server. */
@RunWith(RobolectricTestRunner.class)
public class LoginPayJobTest {
    @Rule
    public UoJobRule uo = new UoJobRule();

    /**
     * Reports CreateRole and then EnterServer for role 7001 on server s1. The idle lets those
     * reports go out before any payment starts.
     */
    private void enterServer() {
        UserExtData.Role role = new UserExtData.Role(7001L, "hero", 12);
        UserExtData.Server server = new UserExtData.Server("s1", "first", "s1", "first");
        uo.sdk.setUserExtData(uo.activity, new UserExtData(UserExtData.Type.CreateRole, role, server, "", 0));
        uo.sdk.setUserExtData(uo.activity, new UserExtData(UserExtData.Type.EnterServer, role, server, "", 0));
        uo.idle();
    }

    /**
     * One product for a moneyAmount of 600. tradeNo "cp-1" is expected back as out_trade_no on
     * success.
     */
    private OrderInfo order() {
        OrderInfo order = new OrderInfo();
        order.moneyAmount = 600;
        order.productCount = 1;
        order.productName = "60 gems";
        order.subject = "gems";
        order.tradeNo = "cp-1";
        order.extInfo = "ext";
        return order;
    }

    @Test
    public void aYsdkSignInTheUoServerCannotBindFailsTheLogin() throws Exception {
        UoJobRule.Users users = new UoJobRule.Users();
        uo.sdk.setUserListener(users);
        uo.initAndAgree();
        // HTTP is broken only after init, so the YSDK sign in succeeds but binding to the UO
        // server fails. That gives one failure, no login, and isLogin false.
        Constants.setHttpList("http://127.0.0.1:1");
        uo.signInQq(users);
        assertTrue(users.logins.isEmpty());
        assertEquals(1, users.failures.size());
        assertFalse(uo.sdk.isLogin(uo.activity));
    }

    @Test
    public void otherLoginTypesAskOnTheLoginDialogOnceTheTermsAreAccepted() throws Exception {
        UoJobRule.Users users = new UoJobRule.Users();
        uo.sdk.setUserListener(users);
        uo.initAndAgree();
        // Login type 0 brings up the login dialog instead of signing in directly.
        uo.sdk.login(uo.activity, 0);
        uo.idle();
        android.view.View dialog = uo.activity.getFragmentManager()
                .findFragmentByTag(com.obratix.android.uo.imp.WGGameYSdkImp.LOGIN_DIALOG_TAG).getView();
        // The first tap comes before the privacy box is checked, so the dialog stays open and no
        // sign in starts.
        dialog.findViewById(com.tencent.tmgp.meng.R.id.bsgame_uo_yyb_login_qq_btn).performClick();
        uo.idle();
        assertNotNull(uo.activity.getFragmentManager().findFragmentByTag(com.obratix.android.uo.imp.WGGameYSdkImp.LOGIN_DIALOG_TAG));
        ((android.widget.CheckBox) dialog.findViewById(com.tencent.tmgp.meng.R.id.bsgame_uo_privacy_cb)).setChecked(true);
        dialog.findViewById(com.tencent.tmgp.meng.R.id.bsgame_uo_yyb_login_qq_btn).performClick();
        // Advances the main looper by 200 ms so that delayed steps run before the QQ sign-in
        // activity is answered.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        uo.answerSignIn(com.tencent.connect.common.AssistActivity.class, users);
        assertEquals(1, users.logins.size());
        assertEquals("qq", users.logins.get(0).tencentLoginType);
    }

    @Test
    public void logoutReportsOnLogout() throws Exception {
        UoJobRule.Users users = uo.loginQq();
        uo.sdk.logout(uo.activity);
        uo.idle();
        // Logout reports once to the user listener and clears the login state.
        assertEquals(1, users.logouts);
        assertFalse(uo.sdk.isLogin(uo.activity));
    }

    @Test
    public void singleGamePayOrdersTheProductThenEndsInPayFailedWhenUnpaid() throws Exception {
        uo.loginQq();
        enterServer();
        UoJobRule.Result result = new UoJobRule.Result();
        uo.sdk.singleGamePay(uo.activity, "p1", result);
        // No balance is set for this account. The server still records an order for product "p1",
        // and the pay ends in payFailed.
        uo.await(PayPages.leaving(() -> !result.failures.isEmpty() || !result.successes.isEmpty()));
        assertEquals(ObraTixErrorCode.payFailed().getErrorCode(), result.failures.get(0).getErrorCode());
        assertEquals("p1", uo.server.orders.values().iterator().next().productId);
    }

    @Test
    public void aCancelledCoinPaymentEndsInPayCancelled() throws Exception {
        // Within this block the pay page answers with the values 2 and 1, which this test expects
        // to end in payCancelled with no success.
        try (AutoCloseable cancelled = PayPages.answering(2, 1)) {
            uo.loginQq();
            enterServer();
            UoJobRule.Result result = new UoJobRule.Result();
            uo.sdk.pay(uo.activity, order(), result);
            uo.await(PayPages.leaving(() -> !result.failures.isEmpty()));
            assertEquals(ObraTixErrorCode.payCancelled().getErrorCode(), result.failures.get(0).getErrorCode());
            assertTrue(result.successes.isEmpty());
        }
    }

    @Test
    public void paidBillingReportsBothTradeNumbers() throws Exception {
        try (AutoCloseable paid = PayPages.answering(0, 0)) {
            uo.loginQq();
            enterServer();
            // Gives the logged-in account's openId a balance of 6. With the page answering 0 and
            // 0, the pay succeeds.
            uo.server.balances.put(uo.server.accounts.values().iterator().next().openId, 6);
            UoJobRule.Result result = new UoJobRule.Result();
            uo.sdk.pay(uo.activity, order(), result);
            uo.await(PayPages.leaving(() -> !result.failures.isEmpty() || !result.successes.isEmpty()));
            assertEquals(1, result.successes.size());
            UoServerStandIn.Order order = uo.server.orders.values().iterator().next();
            assertEquals("cp-1", result.successes.get(0).getString("out_trade_no"));
            // bs_out_trade_no carries the server's own order number beside the game's trade
            // number.
            assertEquals(order.orderNo, result.successes.get(0).getString("bs_out_trade_no"));
        }
    }

    @Test
    public void historyOrdersListTheUsersOrdersFromTheServer() throws Exception {
        uo.loginQq();
        enterServer();
        UoJobRule.Result paid = new UoJobRule.Result();
        uo.sdk.pay(uo.activity, order(), paid);
        uo.await(PayPages.leaving(() -> !paid.failures.isEmpty() || !paid.successes.isEmpty()));

        final java.util.List<java.util.List<com.obratix.android.uo.model.HistoryOrderModel>> pages = new java.util.ArrayList<>();
        final boolean[] more = {true};
        // An empty page token asks for the first page. onFailed throws, so any failure ends the
        // test.
        uo.sdk.queryHistoryOrders(uo.activity, 30, 10, "", new com.obratix.android.uo.callback.OrderListCallbackListener() {
            @Override
            public void onSuccess(java.util.List<com.obratix.android.uo.model.HistoryOrderModel> orders, boolean hasNextPage, String pageToken) {
                pages.add(orders);
                more[0] = hasNextPage;
            }

            @Override
            public void onFailed(ObraTixError error) {
                throw new AssertionError(error.getErrorMessage());
            }
        });
        uo.await(() -> !pages.isEmpty());
        assertEquals(1, pages.get(0).size());
        assertEquals(uo.server.orders.values().iterator().next().orderNo, pages.get(0).get(0).order_no);
        // The single order fits on one page, so hasNextPage is false.
        assertFalse(more[0]);
    }

    @Test
    public void anAntiAddictionNoticeFromYsdkIsShownInTheNoticeDialog() throws Exception {
        uo.ysdk.playTimeLimitSeconds = 0;
        uo.loginQq();
        uo.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.obratix.android.uo.view.CustomDialog);
        android.app.Dialog notice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.TextView content = notice.findViewById(com.tencent.tmgp.meng.R.id.bsgame_tv_dialog_content);
        // The notice text from YSDK must appear in the content view of the SDK's CustomDialog.
        assertTrue(content.getText().toString().contains("请注意休息"));
        assertTrue(notice.isShowing());
    }
}
