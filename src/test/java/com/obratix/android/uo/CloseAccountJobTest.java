package com.obratix.android.uo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.obratix.android.uo.view.BSGameProtocolH5Activity;
import com.obratix.android.uo.widget.CloseAccountWaitingDialogFragment;
import com.tencent.tmgp.meng.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uoserver.UoServerStandIn;

/** Closing the account as CommonSDK.SDKCloseAccount starts it, then the pending close at the next login. */
@RunWith(RobolectricTestRunner.class)
public class CloseAccountJobTest {
    @Rule
    public UoJobRule uo = new UoJobRule();

    private Fragment dialog(String tag) {
        uo.idle();
        Fragment f = uo.activity.getFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, f);
        return f;
    }

    private void click(String tag, int id) {
        dialog(tag).getView().findViewById(id).performClick();
        uo.idle();
    }

    @Test
    public void closeAccountRunsDescProtocolRecordConfirmEndingAndReportsTheVoucher() throws Exception {
        uo.loginQq();
        String roles = new JSONArray().put(new JSONObject().put("role_name", "hero").put("server_name", "first")
                .put("level", "12").put("time", "2026-12-01")).toString();
        UoJobRule.Result result = new UoJobRule.Result();
        uo.sdk.closeAccountWithUserInfo(roles, result);
        uo.await(() -> dialog("CloseAccountDescDialogFragment").getView()
                .findViewById(R.id.bsgame_account_unregister_desc_loading).getVisibility() != android.view.View.VISIBLE);
        TextView desc = dialog("CloseAccountDescDialogFragment").getView().findViewById(R.id.bsgame_account_unregister_desc);
        assertEquals("注销后账号数据将无法恢复，提交后有7天冷静期", desc.getText().toString());
        click("CloseAccountDescDialogFragment", R.id.tc_bsgame_account_unregister_apply);

        assertEquals(BSGameProtocolH5Activity.class.getName(),
                shadowOf(uo.activity).peekNextStartedActivity().getComponent().getClassName());
        uo.agreeOnProtocolPage();

        ListView list = dialog("CloseAccountDescDialogFragment").getView().findViewById(R.id.lv_bsgame_account_unregister_game_record);
        assertEquals(1, list.getAdapter().getCount());
        click("CloseAccountDescDialogFragment", R.id.tv_bsgame_account_unregister_record_abandon);
        click("CloseAccounConfirmDialogFragment", R.id.tc_bsgame_account_unregister_apply);
        uo.await(() -> uo.activity.getFragmentManager().findFragmentByTag("CloseAccountEndingDialogFragment") != null);
        click("CloseAccountEndingDialogFragment", R.id.bsgame_account_unregister_ending_continue);

        UoServerStandIn.Account account = uo.server.accounts.values().iterator().next();
        JSONObject data = new JSONObject(result.successes.get(0).getString("data"));
        assertEquals(account.voucherNo, data.getString("voucher_no"));
        assertEquals(account.closeTime, data.getLong("close_time"));
        assertTrue(data.getBoolean("enabled"));
    }

    @Test
    public void loginWithAPendingCloseShowsTheWaitingDialogAndContinuingWithdrawsIt() throws Exception {
        UoJobRule.Users users = uo.loginQq();
        UoServerStandIn.Account account = uo.server.accounts.values().iterator().next();
        account.applyTime = System.currentTimeMillis();
        account.closeTime = account.applyTime + UoServerStandIn.CLOSE_WAIT_MS;
        uo.sdk.logout(uo.activity);
        users.logins.clear();
        uo.signInQq(users);
        assertTrue(users.logins.isEmpty());
        CloseAccountWaitingDialogFragment waiting = (CloseAccountWaitingDialogFragment) dialog("CloseAccountWaitingDialogFragment");
        waiting.continueTV.performClick();
        uo.await(() -> !users.logins.isEmpty());
        assertEquals(account.uid, users.logins.get(0).userID);
        assertEquals(-1, account.applyTime);
    }
}
