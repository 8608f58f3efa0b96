/*
 * Runs GameSdkProxy jobs that need no signed-in user, using UoJobRule for the server, the game
 * activity and a fresh proxy before each test. Each test registers a recording listener or
 * callback, starts one job on uo.sdk, and runs the main looper with uo.idle() so posted work and
 * dialogs settle. It then checks what was recorded, which page was started or which URL was
 * loaded. Two tests call initAndAgree first, so init has run and the protocol page has been agreed
 * before their job starts.
 */
package com.obratix.android.uo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.webkit.WebView;

import com.obratix.android.uo.callback.ExiterListener;
import com.obratix.android.uo.imp.WGGameYSdkImp;
import com.obratix.android.uo.imp.view.YYBLoginDialog;
import com.obratix.android.uo.view.BSGameProtocolH5Activity;
import com.tencent.tmgp.meng.R;

import com.http.lib.HttpClientUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Jobs that need no signed-in user, each started on GameSdkProxy as CommonSDK starts it. */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
    /**
     * JUnit runs the rule's before() ahead of each test and after() after it, so no test shares a
     * server, activity or proxy with another.
     */
    @Rule
    public UoJobRule uo = new UoJobRule();

    /**
     * Looks the dialog up by the tag WGGameYSdkImp uses and returns null when nothing with that
     * tag is attached, which is what assertNotNull in the switch-user test guards against.
     */
    private YYBLoginDialog loginDialog() {
        return (YYBLoginDialog) uo.activity.getFragmentManager().findFragmentByTag(WGGameYSdkImp.LOGIN_DIALOG_TAG);
    }

    @Test
    public void closingTheLoginDialogReportsLoginCancelled() {
        UoJobRule.Users users = new UoJobRule.Users();
        // The listener is registered before init and login so it is already in place for any
        // callback those jobs raise.
        uo.sdk.setUserListener(users);
        uo.initAndAgree();
        // Login type 0; the dialog is only looked up after idle() has run the posted UI work that
        // attaches it.
        uo.sdk.login(uo.activity, 0);
        uo.idle();
        // Tapping the close icon inside the dialog's own view must end the login as a failure with
        // code -103 and record no login.
        loginDialog().getView().findViewById(R.id.bsgame_uo_yyb_login_close_ic).performClick();
        uo.idle();
        assertEquals(1, users.failures.size());
        assertEquals(-103, users.failures.get(0).getErrorCode());
        assertTrue(users.logins.isEmpty());
    }

    @Test
    public void switchUserLogsOutAndOffersTheLoginDialog() {
        UoJobRule.Users users = new UoJobRule.Users();
        uo.sdk.setUserListener(users);
        // Nothing is initialised or signed in first; switching user must still report exactly one
        // logout and then attach the login dialog.
        uo.sdk.swichUser(uo.activity);
        uo.idle();
        assertEquals(1, users.logouts);
        assertNotNull(loginDialog());
    }

    @Test
    public void realNameRegisterSucceedsWithAnEmptyBundle() {
        UoJobRule.Result result = new UoJobRule.Result();
        uo.sdk.realNameRegister(uo.activity, result);
        uo.idle();
        assertEquals(1, result.successes.size());
        // The single success carries a Bundle with no keys at all.
        assertTrue(result.successes.get(0).isEmpty());
    }

    @Test
    public void antiAddictionQueryAnswersStatusTwo() {
        UoJobRule.Result result = new UoJobRule.Result();
        uo.sdk.antiAddictionQuery(uo.activity, result);
        uo.idle();
        // Only the first success is read, and status is compared as the string "2".
        assertEquals("2", result.successes.get(0).getString("status"));
    }

    @Test
    public void exitLeavesTheDialogToTheGame() {
        // Slot 0 counts onNo3rdExiterProvide and slot 1 counts onExit; an array lets the anonymous
        // listener change counts that a local variable could not.
        final int[] calls = new int[2];
        uo.sdk.exit(uo.activity, new ExiterListener() {
            @Override
            public void onNo3rdExiterProvide() {
                calls[0]++;
            }

            @Override
            public void onExit() {
                calls[1]++;
            }
        });
        uo.idle();
        // Exactly one onNo3rdExiterProvide and no onExit are expected, which leaves the exit
        // dialog to the game.
        assertEquals(1, calls[0]);
        assertEquals(0, calls[1]);
    }

    @Test
    public void userProtocolPageLoadsTheServersProtocolForUserTerms() {
        uo.sdk.showUserProtocol(uo.activity);
        // showUserProtocol starts an activity instead of showing a view, so the next started
        // intent must name BSGameProtocolH5Activity.
        Intent page = shadowOf(uo.activity).getNextStartedActivity();
        assertEquals(BSGameProtocolH5Activity.class.getName(), page.getComponent().getClassName());
        // The page is built from that same intent so it gets whatever extras the SDK put in it;
        // idle() then lets it load its WebView.
        BSGameProtocolH5Activity protocol = Robolectric.buildActivity(BSGameProtocolH5Activity.class, page).setup().get();
        uo.idle();
        WebView web = protocol.findViewById(R.id.bsgame_privacy_web);
        assertEquals(uo.server.base() + "/privacy?protocol_type=user_protocol", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void hotDeployClientAddsTheQueryParametersToGetsOnly() throws Exception {
        // Init runs first; the asserts below read appId and channelId from BSGameInfo after it.
        uo.initAndAgree();
        final List<Request> sent = new ArrayList<>();
        // newBuilder keeps the shared client's interceptors and appends this one last, so it sees
        // each request after they have rewritten it, records it, and answers 200 with {} without
        // using the network.
        OkHttpClient client = HttpClientUtils.getInstance().getClient().newBuilder().addInterceptor(chain -> {
            sent.add(chain.request());
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create("{}", MediaType.get("application/json"))).build();
        }).build();
        // One GET with an existing query v=1, then one POST with a text body; each response is
        // closed to release it.
        client.newCall(new Request.Builder().url("http://127.0.0.1/patch/config?v=1").build()).execute().close();
        client.newCall(new Request.Builder().url("http://127.0.0.1/patch/report")
                .post(RequestBody.create("x", MediaType.get("text/plain"))).build()).execute().close();

        // The GET keeps v=1 and gains game, channel, SDK, product, OS and device parameters;
        // requestId is checked only for presence.
        HttpUrl get = sent.get(0).url();
        assertEquals("1", get.queryParameter("v"));
        assertEquals(BSGameInfo.getInstance().appId, get.queryParameter("gameId"));
        assertEquals(BSGameInfo.getInstance().channelId, get.queryParameter("uoChannelId"));
        assertEquals("3.3.9", get.queryParameter("sdkVersion"));
        assertEquals("6", get.queryParameter("productId"));
        assertEquals("android", get.queryParameter("os"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), get.queryParameter("osVersion"));
        assertEquals(Build.MODEL, get.queryParameter("deviceModel"));
        assertNotNull(get.queryParameter("requestId"));
        // The POST's URL has no query at all, so nothing is added to non-GET requests.
        assertEquals(null, sent.get(1).url().query());
    }
}
