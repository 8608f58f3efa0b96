/*
 * Drives phone login while the shell sees a cloud-game launch, with a FakeYsdkServer answering
 * gw_url and auth. The cloud client's reply is sent as a package-scoped broadcast. Each test waits
 * for the gw_url request before broadcasting the token list and msgId: a matching msgId must lead
 * to the auth dialog, and a foreign one to a beacon report with no dialog. The last test checks
 * FreeLoginManager's parsing of the launch info directly.
 */
package com.tencent.ysdk.shell;

import static com.tencent.ysdk.shell.FakeYsdkServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;


/** The cloud-game login facade and the one-click phone login through the cloud client. */
@RunWith(RobolectricTestRunner.class)
public class CloudLoginTest {
    private FakeYsdkServer server;

    @Before
    public void setUp() throws Exception {
        server = new FakeYsdkServer();
        ShellTestSupport.startShell();
        // The gateway answer carries msg_id m7, which the client's reply has to echo.
        server.routes.put("/phone/gw_url", uri -> "{\"ret\":0,\"msg_id\":\"m7\",\"gw_urls\":[{\"url\":\"https://gw.example.org\",\"channel\":\"cu\"}]}");
        // Auth succeeds only for token list t1,t2 with key m7, and anything else gets ret 1004, so
        // the dialog test proves both values were forwarded.
        server.routes.put("/phone/auth", uri -> "t1,t2".equals(uri.getQueryParameter("token"))
                && "m7".equals(uri.getQueryParameter("key"))
                ? "{\"ret\":0,\"phone\":\"186****0001\",\"provider\":\"中国联通\",\"agreement_type\":2}" : "{\"ret\":1004}");
    }

    @After
    public void tearDown() {
        // Clearing the launch info keeps the cloud environment from leaking into other tests.
        FreeLoginManager.getInstance().setLoginInfo("");
        server.close();
    }

    /** A cloud launch, then phone login: the phone module picks the cloud-client flow. */
    private void startCloudPhoneLogin() throws Exception {
        // launch_mode 1 with a cg_debug openid is enough for isCloudEnv.
        FreeLoginManager.getInstance().setLoginInfo("{\"launch_mode\":1,\"cg_debug\":\"{\\\"openid\\\":\\\"cg-oid\\\"}\"}");
        assertTrue(FreeLoginManager.getInstance().isCloudEnv());
        // Clears the log so the beacon checks see only this login.
        ShadowLog.clear();
        UserManager.getInstance().login(ePlatform.Phone);
        await(() -> server.requests.stream().anyMatch(u -> u.getPath().equals("/phone/gw_url")));
        Thread.sleep(200);
    }

    private static void cloudClientAnswers(String msgId) {
        // Acts as the cloud client: the intent is limited to this app's package and carries the
        // support flag, the token list and the given msgId.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.tencent.ysdk.YSDK_CG_PHONE_OAUTH_GET_GW_TOKEN_LIST_RESULT")
                        .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                        .putExtra("supportPhoneOauthLogin", true).putExtra("tokenList", "t1,t2").putExtra("msgId", msgId));
    }

    @Test
    public void cloudTokenListEndsInAuthDialog() throws Exception {
        startCloudPhoneLogin();
        cloudClientAnswers("m7");
        await(() -> ShadowDialog.getLatestDialog() instanceof PhoneAuthLoginDialog);
        PhoneAuthLoginDialog dialog = (PhoneAuthLoginDialog) ShadowDialog.getLatestDialog();
        // The dialog shows the masked phone from the auth answer and keeps the token list as its
        // sourceId.
        assertEquals("186****0001", dialog.phoneView.getText().toString());
        assertEquals("t1,t2", dialog.sourceId);
    }

    @Test
    public void answerForAnotherRequestEndsTheLogin() throws Exception {
        startCloudPhoneLogin();
        cloudClientAnswers("other");
        // A mismatched msgId must surface as status -8 with loginType 11 in the one-click result
        // beacon.
        await(() -> ShadowLog.getLogsForTag("beacon").stream().anyMatch(l -> l.msg.contains("oneClickRequestStatus=-8")));
        assertTrue(ShadowLog.getLogsForTag("beacon").stream().anyMatch(l -> l.msg.contains("code=YSDK_User_OneClick_Result")
                && l.msg.contains("oneClickRequestStatus=-8") && l.msg.contains("loginType=11")));
        assertFalse(ShadowDialog.getLatestDialog() instanceof PhoneAuthLoginDialog);
    }

    @Test
    public void cloudLaunchRequestsCarryTheCloudChannel() throws Exception {
        // channel_id is nested twice as a JSON string, inside extraData, which sits inside the
        // cg_debug string; it must reach the gw_url request as its channel parameter.
        String debug = new JSONObject().put("openid", "cg-oid")
                .put("extraData", new JSONObject().put("channel_id", "10086").toString()).toString();
        FreeLoginManager.getInstance().setLoginInfo(new JSONObject().put("launch_mode", 1).put("cg_debug", debug).toString());
        UserManager.getInstance().login(ePlatform.Phone);
        await(() -> server.requests.stream().anyMatch(u -> u.getPath().equals("/phone/gw_url")));
        assertEquals("10086", server.requests.stream().filter(u -> u.getPath().equals("/phone/gw_url"))
                .findFirst().get().getQueryParameter("channel"));
    }

    @Test
    public void freeLoginFacadeParsesTheLaunchInfo() {
        FreeLoginManager manager = FreeLoginManager.getInstance();
        manager.setLoginInfo("{\"launch_mode\":3,\"cg_debug\":\"{\\\"openid\\\":\\\"cg-oid\\\"}\"}");
        // launch_mode 3 also counts as valid cloud info, and the openid is reported as cgOpenId.
        assertTrue(manager.isCloudLaunchInfoValid());
        assertTrue(manager.userCloudLoginRecord());
        assertEquals("cg-oid", manager.getLaunchInfo().getReportInfo().get("cgOpenId"));
        manager.setupCGLoginInfo();

        assertTrue(manager.isCloudEnv());

        // Unparseable info clears both the validity and the cloud environment set up above.
        manager.setLoginInfo("not json");
        assertFalse(manager.isCloudLaunchInfoValid());
        assertFalse(manager.isCloudEnv());
    }
}
