package com.obratix.android.uo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.obratix.android.uo.callback.ExiterListener;
import com.obratix.android.uo.imp.WGGameYSdkImp;
import com.obratix.android.uo.imp.view.YYBLoginDialog;
import com.obratix.android.uo.view.BSGameProtocolH5Activity;
import com.tencent.tmgp.meng.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs that need no signed-in user, each started on GameSdkProxy as CommonSDK starts it. */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
    @Rule
    public UoJobRule uo = new UoJobRule();

    private YYBLoginDialog loginDialog() {
        return (YYBLoginDialog) uo.activity.getFragmentManager().findFragmentByTag(WGGameYSdkImp.LOGIN_DIALOG_TAG);
    }

    @Test
    public void closingTheLoginDialogReportsLoginCancelled() {
        UoJobRule.Users users = new UoJobRule.Users();
        uo.sdk.setUserListener(users);
        uo.initAndAgree();
        uo.sdk.login(uo.activity, 0);
        uo.idle();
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
        assertTrue(result.successes.get(0).isEmpty());
    }

    @Test
    public void antiAddictionQueryAnswersStatusTwo() {
        UoJobRule.Result result = new UoJobRule.Result();
        uo.sdk.antiAddictionQuery(uo.activity, result);
        uo.idle();
        assertEquals("2", result.successes.get(0).getString("status"));
    }

    @Test
    public void exitLeavesTheDialogToTheGame() {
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
        assertEquals(1, calls[0]);
        assertEquals(0, calls[1]);
    }

    @Test
    public void userProtocolPageLoadsTheServersProtocolForUserTerms() {
        uo.sdk.showUserProtocol(uo.activity);
        Intent page = shadowOf(uo.activity).getNextStartedActivity();
        assertEquals(BSGameProtocolH5Activity.class.getName(), page.getComponent().getClassName());
        BSGameProtocolH5Activity protocol = Robolectric.buildActivity(BSGameProtocolH5Activity.class, page).setup().get();
        uo.idle();
        WebView web = protocol.findViewById(R.id.bsgame_privacy_web);
        assertEquals(uo.server.base() + "/privacy?protocol_type=user_protocol", shadowOf(web).getLastLoadedUrl());
    }
}
