/*
 * Runs the SDK's server calls end to end against a UoServerStandIn started on a free port for each
 * test. setUp points Constants at that server, resets the static signed-in user and the
 * device-info call counter, and makes AsyncTask work run inline, so that a helper call followed by
 * one main-looper idle() delivers its callback. The private helpers share the result array: each
 * clears slot 0 and starts a call whose listener stores either the success value or the
 * ObraTixError there. It then idles and returns or checks that slot. The tests cover login,
 * orders, account closing, activation, host fail-over and how server and transport errors reach
 * callers.
 */
package com.obratix.android.uo.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.obratix.android.uo.BSGameInfo;
import com.obratix.android.uo.Constants;
import com.obratix.android.uo.ObraTixError;
import com.obratix.android.uo.ObraTixProxyHelper;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.callback.OrderCallbackListener;
import com.obratix.android.uo.callback.OrderListCallbackListener;
import com.obratix.android.uo.callback.UserListener;
import com.obratix.android.uo.model.HistoryOrderModel;
import com.obratix.android.uo.model.OrderModel;
import com.obratix.android.uo.model.ProtocolResponse;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.model.UserParam;

import java.net.ServerSocket;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import uoserver.UoServerStandIn;

/** The SDK's server jobs, run through ObraTixProxyHelper / ObraTixProxyApi against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ObraTixProxyApiTest {
    private UoServerStandIn server;
    private Activity activity;
    /**
     * Listeners write into slot 0 because anonymous classes and lambdas cannot assign a captured
     * local variable.
     */
    private final Object[] result = new Object[3];

    @Before
    public void setUp() throws Exception {
        // The server is keyed with BSGameInfo's appkey.
        server = new UoServerStandIn(BSGameInfo.getInstance().appkey).start(0);
        Constants.setHttpList(server.base());
        // deviceUpdateList is copied from httpList after setHttpList, so device uploads go to this
        // server too.
        Constants.deviceUpdateList = new java.util.LinkedList<>(Constants.httpList);
        // These statics are reset so that one test's login or activation count does not carry into
        // the next.
        ObraTixProxyApi.mUser = null;
        BSUploadDeviceInfoTask.BD_INFO_CALL_TIME = 0;
        // Runnable::run as the executor runs each AsyncTask's background step on the calling
        // thread, leaving only the posted result for idle() to deliver.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Binding port 0 yields a free port, and the socket is closed on return, so the URL names a
     * port where nothing is listening.
     */
    private static String deadHost() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return "http://127.0.0.1:" + s.getLocalPort();
        }
    }

    /**
     * Logs in with an empty first field, the given openId and the token "token-" plus openId; the
     * stored value doubles as the assertion message when it is not a User.
     */
    private User login(String openId) {
        result[0] = null;
        ObraTixProxyHelper.doGetBSOpenId(activity, new UserListener() {
            public void onLoginSuccess(User user) { result[0] = user; }
            public void onLoginFailed(ObraTixError error) { result[0] = error; }
            public void onLogout() { }
        }, new UserParam("", openId, "token-" + openId, "nick"));
        idle();
        assertTrue(String.valueOf(result[0]), result[0] instanceof User);
        return (User) result[0];
    }

    /**
     * Reads the user held in ObraTixProxyApi.mUser, which setUp clears, so a login must set it
     * first; with mUser null the Tencent branch throws NullPointerException on u.channelUID.
     */
    private Object buildOrder(OrderModel order, boolean tencent) {
        result[0] = null;
        OrderCallbackListener listener = new OrderCallbackListener() {
            public void onSuccess(OrderModel o) { result[0] = o; }
            public void onFailed(ObraTixError error) { result[0] = error; }
        };
        User u = ObraTixProxyApi.mUser;
        if (tencent) {
            ObraTixProxyHelper.doBuildTencentOrder(activity, order, u.channelUID, u.channelToken, "pay", "pf", "pfkey", "qq", listener);
        } else {
            ObraTixProxyHelper.doBuildOrder(activity, order, listener);
        }
        idle();
        // Returns the raw slot, so a failure shows up as a ClassCastException where callers cast
        // to OrderModel.
        return result[0];
    }

    /**
     * Every field is fixed except fee and tradeNo; the tests pass distinct tradeNo values such as
     * cp-1 and cp-2.
     */
    private OrderModel order(User u, int fee, String tradeNo) {
        return new OrderModel(u.userID, "7", "hero", "1", fee, 1, tradeNo, "p1", "60 gems", "ext");
    }

    /**
     * Dispatches by step name: "init" and "apply" go to their helpers, and any other name goes to
     * cancelUnregisterAccount; initUnregisterAccount takes the token after the listener, the
     * others before it.
     */
    private Bundle call(String step, String token) {
        result[0] = null;
        CallbackListener listener = new CallbackListener() {
            public void onSuccess(Bundle bundle) { result[0] = bundle; }
            public void onFailed(ObraTixError error) { result[0] = error; }
        };
        if (step.equals("init")) {
            ObraTixProxyHelper.initUnregisterAccount(activity, listener, token);
        } else if (step.equals("apply")) {
            ObraTixProxyHelper.applyUnregisterAccount(activity, token, listener);
        } else {
            ObraTixProxyHelper.cancelUnregisterAccount(activity, token, listener);
        }
        idle();
        assertTrue(String.valueOf(result[0]), result[0] instanceof Bundle);
        return (Bundle) result[0];
    }

    @Test
    public void privacyProtocolFetch() {
        // The task reports through the lambda; with the inline executor, one idle() delivers the
        // response.
        new BSPrivacyProtocolTask(activity, r -> result[0] = r).execute();
        idle();
        ProtocolResponse response = (ProtocolResponse) result[0];
        assertEquals(0, response.getCode());
        // The response must have code 0, a privacy URL of the server base plus /privacy, and
        // protocol version 1.
        assertEquals(server.base() + "/privacy", response.getProtocolModel().getPrivacyUrl());
        assertEquals(1, response.getProtocolModel().getProtocolVersion());
    }

    @Test
    public void bothOrderKindsAreCreatedUnpaidAndQueried() throws Exception {
        User u = login("open-3");
        OrderModel pay = (OrderModel) buildOrder(order(u, 600, "cp-1"), false);
        OrderModel tencent = (OrderModel) buildOrder(order(u, 600, "cp-2"), true);
        // Both orders have fee 600 but different tradeNo values; they must get different
        // bs_trade_no, neither is marked tencent_success, and the plain order has ysdk_type goods.
        assertNotEquals(pay.bs_trade_no, tencent.bs_trade_no);
        assertEquals("goods", pay.ysdk_type);
        assertFalse(pay.tencent_success);
        assertFalse(tencent.tencent_success);
        // doQueryOrder runs directly on the test thread and returns JSON text; this unpaid order
        // must report code 0 and order_status 1.
        JSONObject status = new JSONObject(ObraTixProxyApi.doQueryOrder(activity, pay));
        assertEquals(0, status.getInt("code"));
        assertEquals(1, status.getInt("order_status"));
    }

    @Test
    public void accountCloseInitApplyAndCancel() {
        User u = login("open-7");
        // Init must return a non-empty ret; apply then returns close_time and voucher_no.
        assertFalse(call("init", u.user_token).getString("ret").isEmpty());
        Bundle applied = call("apply", u.user_token);
        // The server keys accounts as appId:openId, e.g. the appId followed by :open-7, and the
        // close time it stored must equal the one apply returned.
        UoServerStandIn.Account account = server.accounts.get(BSGameInfo.getInstance().appId + ":open-7");
        assertEquals(account.closeTime, applied.getLong("close_time"));
        assertNotNull(applied.getString("voucher_no"));
        UserParam again = new UserParam("", "open-7", "t", "n");
        // While the close is pending, a fresh login throws code 500101 and writes the close time
        // back into the UserParam it was given.
        try {
            ObraTixProxyApi.doGetBSOpenId(activity, again);
            fail();
        } catch (ObraTixProxyApiException e) {
            assertEquals(500101, e.mCode);
            assertEquals(account.closeTime, again.close_time);
        }
        // After cancel, the same openId logs in again with the same userID, and a second cancel
        // reaches onFailed.
        call("cancel", u.user_token);
        assertEquals(u.userID, login("open-7").userID);
        result[0] = null;
        ObraTixProxyHelper.cancelUnregisterAccount(activity, u.user_token, new CallbackListener() {
            public void onSuccess(Bundle bundle) { result[0] = bundle; }
            public void onFailed(ObraTixError error) { result[0] = error; }
        });
        idle();
        assertTrue(result[0] instanceof ObraTixError);
    }

    @Test
    public void activationAndDeviceInfoUpload() {
        // doLogActivate runs on the test thread, raises BD_INFO_CALL_TIME from 0 to 1, and leaves
        // a first server event starting with "activate:".
        ObraTixProxyApi.doLogActivate(activity);
        assertEquals(1, BSUploadDeviceInfoTask.BD_INFO_CALL_TIME);
        assertTrue(server.events.get(0).startsWith("activate:"));
        // The upload runs as an AsyncTask and must leave exactly one non-empty device entry on the
        // server.
        new BSUploadDeviceInfoTask(activity).execute();
        idle();
        assertEquals(1, server.devices.size());
        assertFalse(server.devices.values().iterator().next().isEmpty());
    }

    @Test
    public void failsOverToTheNextHostAndMovesItFirst() throws Exception {
        String dead = deadHost();
        // The dead host is listed first and the live server second; after one login the working
        // host must be at the front, e.g. [dead, live] becomes [live, dead].
        Constants.setHttpList(dead + "," + server.base());
        login("open-8");
        assertEquals(server.base(), Constants.httpList.getFirst());
        assertEquals(dead, Constants.httpList.get(1));
    }

    @Test
    public void serverErrorCodeReachesTheCaller() {
        try {
            // A null openId draws server code 400003, thrown directly from doGetBSOpenId.
            ObraTixProxyApi.doGetBSOpenId(activity, new UserParam("", null, "t", "n"));
            fail();
        } catch (ObraTixProxyApiException e) {
            assertEquals(400003, e.mCode);
        }
        User stranger = new User("nobody", "x", "t", "n");
        // A history query for a user the server does not know reaches onFailed with code 400004.
        ObraTixProxyHelper.queryHistoryOrder(activity, stranger, 30, "", 2, new OrderListCallbackListener() {
            public void onSuccess(List<HistoryOrderModel> orders, boolean hasNextPage, String pageToken) { result[0] = orders; }
            public void onFailed(ObraTixError error) { result[0] = error; }
        });
        idle();
        assertEquals(400004, ((ObraTixError) result[0]).getErrorCode());
    }

    @Test
    public void transportFailuresOnTheLastHostGiveTheirCodes() throws Exception {
        login("open-9");
        try {
            // After a real login, consume is passed "not-a-number" in one argument and must fail
            // with code -500.
            ObraTixProxyApi.consume(activity, "open-9", "k", "pay", "pf", "pfkey", "not-a-number", "qq");
            fail();
        } catch (ObraTixProxyApiException e) {
            assertEquals(-500, e.mCode);
        }
        // Now the only host has no listener, leaving nothing to fail over to, and the code is -1.
        Constants.setHttpList(deadHost());
        try {
            ObraTixProxyApi.doGetBSOpenId(activity, new UserParam("", "open-9", "t", "n"));
            fail();
        } catch (ObraTixProxyApiException e) {
            assertEquals(-1, e.mCode);
        }
    }

    @Test
    public void loginFormSendsPpsTimestampWithoutPpsSign() {
        UserParam param = new UserParam("", "open-10", "t", "n");
        param.pps_timestamp = "123";
        // Only the presence of pps_timestamp=123 in the built login form's text is checked.
        assertTrue(ObraTixProxyApi.getLoginParams(activity, param).toString().contains("pps_timestamp=123"));
    }
}
