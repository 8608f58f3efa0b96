package com.obratix.android.uo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;

import com.obratix.android.uo.widget.CloseAccountWaitingDialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uoserver.UoServerStandIn;

/** The pending close of an account at the next login. */
@RunWith(RobolectricTestRunner.class)
public class CloseAccountJobTest {
    @Rule
    public UoJobRule uo = new UoJobRule();

    /**
     * Idles first so that pending fragment transactions are committed. It then fails with the tag
     * as the message if no fragment has that tag.
     */
    private Fragment dialog(String tag) {
        uo.idle();
        Fragment f = uo.activity.getFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, f);
        return f;
    }

    @Test
    public void loginWithAPendingCloseShowsTheWaitingDialogAndContinuingWithdrawsIt() throws Exception {
        UoJobRule.Users users = uo.loginQq();
        UoServerStandIn.Account account = uo.server.accounts.values().iterator().next();
        account.applyTime = System.currentTimeMillis();
        // The close time is one CLOSE_WAIT_MS after now, so the close is still pending at the next
        // sign in.
        account.closeTime = account.applyTime + UoServerStandIn.CLOSE_WAIT_MS;
        uo.sdk.logout(uo.activity);
        users.logins.clear();
        uo.signInQq(users);
        // With a close pending, the sign in alone must not report a login.
        assertTrue(users.logins.isEmpty());
        CloseAccountWaitingDialogFragment waiting = (CloseAccountWaitingDialogFragment) dialog("CloseAccountWaitingDialogFragment");
        waiting.continueTV.performClick();
        uo.await(() -> !users.logins.isEmpty());
        assertEquals(account.uid, users.logins.get(0).userID);
        // An applyTime of -1 on the server means the close request was withdrawn.
        assertEquals(-1, account.applyTime);
    }
}
