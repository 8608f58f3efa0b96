/*
 * Drives the SDK through YSDKApi under Robolectric, against a YsdkBackendServer on a free port set
 * as YSDK_URL. setUp resets the lifecycle statics and the module registry, logs out, creates
 * YSDKInitProvider, runs init and start, and registers a listener that collects login results.
 * Login tests take the sign-in activity the SDK started for a result and answer it. They then hand
 * the outcome back through onActivityResult and wait on the main looper for the result. Pay tests
 * swap APMidasPayAPI.cashier for a lambda and put it back in a finally block.
 */
package com.tencent.ysdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tencent.connect.common.AssistActivity;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.proxyactivity.PayPages;
import com.tencent.mm.WXAuthActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.backend.YsdkBackendServer;
import com.tencent.ysdk.framework.YSDKInitProvider;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.shell.framework.AppLifecycle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The YSDK jobs as WGGameYSdkImp starts them through YSDKApi, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class YSDKApiTest {
    /**
     * Copy-on-write lists let await read them while callbacks add to them.
     */
    private final List<UserLoginRet> logins = new CopyOnWriteArrayList<>();
    private final List<PayRet> pays = new CopyOnWriteArrayList<>();
    private YsdkBackendServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // A fresh process: the platform creates YSDKInitProvider, then the game activity starts.
        freshProcess();
        // Dropping the registry singleton makes the next getInstance build a new one instead of
        // reusing the previous test's modules.
        ModuleRegistry.instance = null;
        // Clears any login an earlier test left in the shared UserManager.
        UserManager.getInstance().logout();
        Robolectric.setupContentProvider(YSDKInitProvider.class);
        server = new YsdkBackendServer(0).start();
        ShellTestSupport.setConfig("YSDK_URL", server.getUrl());
        // The crash reporter starts once per process; these tests leave it to its own test.
        ShellTestSupport.setConfig("YSDK_BUGLY_SWITCH", "false");
        YSDKApi.init(true);
        YSDKApi.start();
        YSDKApi.setUserListener(new UserListener() {
            @Override
            public void OnLoginNotify(UserLoginRet ret) {
                logins.add(ret);
            }

            @Override
            public void OnWakeupNotify(WakeupRet ret) {
            }

            @Override
            public void OnRelationNotify(UserRelationRet ret) {
            }
        });
        // answerSignIn reads the sign-in request from this activity's shadow, so every login must
        // start from it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        YSDKApi.setAntiAddictGameEnd();
        ShellTestSupport.restoreConfig();
        // Reset again after the test, so test classes run later also start from a new-process
        // state.
        freshProcess();
    }

    /** The lifecycle state a new process starts with, for this test and the ones after it. */
    private static void freshProcess() {
        AppLifecycle.callbacksRegistered = false;
        AppLifecycle.firstActivityCreated = false;
        AppLifecycle.activityCount = 0;
        AppLifecycle.isInForeground = false;
    }

    /** Runs the sign-in page the login opened; taps its button, or goes back. */
    private void answerSignIn(Class<? extends Activity> page, boolean authorize) {
        // The login must have started a page for a result from the test activity; otherwise the
        // request is null and the assertion fails.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(request);
        // The page is built with the SDK's own intent, so it sees the extras the login put in it.
        Activity signIn = Robolectric.buildActivity(page, request.intent).setup().get();
        if (authorize) {
            ((android.view.ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0).performClick();
        } else {
            // Finishing without setting a result leaves the default result code, RESULT_CANCELED.
            signIn.finish();
        }
        ShadowActivity shadow = shadowOf(signIn);
        Intent result = shadow.getResultIntent();
        // Passes the original request code back, as the platform would, so the SDK can match the
        // answer to its request.
        YSDKApi.onActivityResult(request.requestCode, shadow.getResultCode(), result);
    }

    private UserLoginRet awaitLogin() throws InterruptedException {
        assertTrue(ShellTestSupport.await(() -> !logins.isEmpty()));
        // Returns the newest result, because several logins can pile up within one test.
        return logins.get(logins.size() - 1);
    }

    private void loginQq() throws InterruptedException {
        YSDKApi.login(ePlatform.QQ);
        answerSignIn(AssistActivity.class, true);
        assertEquals(0, awaitLogin().flag);
    }

    @Test
    public void initAndStartLoadTheDefaultModules() {
        // The name is the assertion message, so a failure shows which module is missing or is not
        // a BaseTask.
        for (String name : new String[]{"stat", "msgBox", "user_qq", "user_wx", "user_guest", "user", "user_phone",
                "user_free_login", "pay", "immersiveIcon", "h5game", "icon", "bugly", "antiAddiction"}) {
            assertTrue(name, ModuleRegistry.getInstance().modules.get(name) instanceof BaseTask);
        }
        assertTrue(ModuleRegistry.getInstance().getModule("msgBox") instanceof MsgBoxImpl);
        assertTrue(com.tencent.ysdk.shell.framework.selfupdate.SelfUpdateManager.isInitialized());
    }

    @Test
    public void weChatLoginExchangesTheCodeWithTheBackEnd() throws Exception {
        YSDKApi.login(ePlatform.WX);
        answerSignIn(WXAuthActivity.class, true);
        UserLoginRet ret = awaitLogin();
        assertEquals(0, ret.flag);
        assertEquals(ePlatform.WX.val(), ret.platform);
        // The back end answers with a 32-character open id.
        assertEquals(32, ret.open_id.length());
        assertFalse(ret.getAccessToken().isEmpty());
    }

    @Test
    public void weChatCodeRefusedByBackEndFails() throws Exception {
        YSDKApi.login(ePlatform.WX);
        answerSignIn(WXAuthActivity.class, false);
        // A sign-in closed without authorizing ends with flag 2002.
        assertEquals(2002, awaitLogin().flag);

        logins.clear();
        // With the back end stopped, the code exchange cannot be made, giving flag 2004 and ret 1.
        server.stop();
        YSDKApi.login(ePlatform.WX);
        answerSignIn(WXAuthActivity.class, true);
        UserLoginRet ret = awaitLogin();
        assertEquals(2004, ret.flag);
        assertEquals(1, ret.ret);
    }

    @Test
    public void rechargeBeforeLoginIsRefused() throws Exception {
        // No login has happened in this test, so the recharge is refused with flag 3100.
        YSDKApi.recharge("1", "60", false, null, "", pays::add);
        assertTrue(ShellTestSupport.await(() -> pays.size() == 1));
        assertEquals(3100, pays.get(0).flag);
    }

    @Test
    public void billingAnswersMapToPayRet() throws Exception {
        loginQq();
        // The original cashier is kept so the finally block restores it for later tests.
        APMidasPayAPI.Cashier unpaid = APMidasPayAPI.cashier;
        try {
            APMidasPayAPI.cashier = request -> {
                APMidasResponse paid = new APMidasResponse();
                // The remark "cancel" yields result code 2 and anything else yields 0; realSaveNum
                // echoes saveValue as an int.
                paid.setResultCode("cancel".equals(request.remark) ? 2 : 0);
                paid.setPayState(0);
                paid.setRealSaveNum(Integer.parseInt(request.saveValue));
                return paid;
            };
            YSDKApi.recharge("1", "60", false, null, "", pays::add);
            YSDKApi.recharge("1", "60", false, null, "cancel", pays::add);
            assertTrue(ShellTestSupport.await(PayPages.leaving(() -> pays.size() == 2)));
            // "six" makes Integer.parseInt throw inside the cashier, which ends as flag 4002.
            YSDKApi.recharge("1", "six", false, null, "", pays::add);
            assertTrue(ShellTestSupport.await(() -> pays.size() == 3));
        } finally {
            APMidasPayAPI.cashier = unpaid;
        }
        // Trace: the first request paid 60, so payState is 0 and realSaveNum 60. The "cancel" one
        // maps to flag 4001 with payState 1, and the "six" one to 4002.
        assertEquals(0, pays.get(0).payState);
        assertEquals(60, pays.get(0).realSaveNum);
        assertEquals(4001, pays.get(1).flag);
        assertEquals(1, pays.get(1).payState);
        assertEquals(4002, pays.get(2).flag);
    }
}
