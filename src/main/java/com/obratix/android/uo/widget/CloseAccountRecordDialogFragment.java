/*
 * Lists the player's game roles before account closing. The constructor copies the user's role
 * JSON string, and initFragmentView parses it with Gson into
 * AccountUnregisterGameRoleModel items shown through AccountUnregisterGameRoleListViewAdapter. One
 * clickListener serves three buttons. Back dismisses and reopens the protocol screen; close only
 * dismisses. Abandon tracks an event, dismisses, and adds a CloseAccounConfirmDialogFragment
 * holding the same SDK object. List spacing depends on the number of roles.
 */
package com.obratix.android.uo.widget;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.obratix.android.uo.AbsGameSdk;
import com.obratix.android.uo.utils.ResourceUtil;
import com.obratix.android.uo.utils.UOTrackUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * des:游戏记录弹窗
 */
public class CloseAccountRecordDialogFragment extends BaseDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView abandonGameTv;
    public AbsGameSdk mGameSdk;
    public ListView recordListView;
    public TextView userNameTv;
    public GSImageView titleCloseTV;
    public GSImageView titleBackTV;
    /**
     * Read once in the constructor, so later changes to the user's role string are not seen by
     * this dialog.
     */
    public String gameRole;
    public CustomClickListener clickListener = new CustomClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onCustomClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3082, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // The branches compare view ids, since all three buttons share this listener and no
            // other view is handled.
            if (v.getId() == CloseAccountRecordDialogFragment.this.titleBackTV.getId()) {
                CloseAccountRecordDialogFragment.this.dissmissDialog();
                // The dialog dismisses first, then the SDK reopens the protocol screen on the same
                // activity, which acts as a step back.
                CloseAccountRecordDialogFragment.this.mGameSdk.showUnregisterAccountProtocol(CloseAccountRecordDialogFragment.this.getActivity());
            } else if (v.getId() == CloseAccountRecordDialogFragment.this.titleCloseTV.getId()) {
                CloseAccountRecordDialogFragment.this.dissmissDialog();
            } else if (v.getId() == CloseAccountRecordDialogFragment.this.abandonGameTv.getId()) {
                // The tracking event is sent before the dialog closes. The confirm dialog is then
                // added under a fixed tag with commitAllowingStateLoss, so the commit does not
                // throw after state has been saved.
                UOTrackUtil.trackCloseAccountEvent("closeAccountDesc", null);
                CloseAccountRecordDialogFragment.this.dissmissDialog();
                CloseAccounConfirmDialogFragment closeAccounConfirmDialogFragment = new CloseAccounConfirmDialogFragment(CloseAccountRecordDialogFragment.this.mGameSdk);
                FragmentTransaction transaction = CloseAccountRecordDialogFragment.this.getActivity().getFragmentManager().beginTransaction();
                transaction.add(closeAccounConfirmDialogFragment, "CloseAccounConfirmDialogFragment");
                transaction.commitAllowingStateLoss();
            }
        }
    };

    public CloseAccountRecordDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public CloseAccountRecordDialogFragment(AbsGameSdk unionSdkProxyImp) {
        this.mGameSdk = unionSdkProxyImp;
        // getUser() must return a user here, because the role string is read during construction.
        this.gameRole = this.mGameSdk.getUser().gameRoleJSONString;
    }

    private void dissmissDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3080, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        dismiss();
    }

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3078, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "bsgame_uo_account_unregister_game_record"), container, false);
        return view;
    }

    @Override
    public void initFragmentView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3079, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        titleCloseTV = rootView.findViewById(com.gs.base.utils.ResourceUtil.getId(getDialog().getContext(), "iv_bsgame_title_close"));
        titleBackTV = rootView.findViewById(com.gs.base.utils.ResourceUtil.getId(getDialog().getContext(), "iv_bsgame_title_back"));
        recordListView = (ListView) rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "lv_bsgame_account_unregister_game_record"));
        abandonGameTv = (TextView) rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_bsgame_account_unregister_record_abandon"));
        userNameTv = (TextView) rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "bsgame_account_unregister_user_name"));
        abandonGameTv.setOnClickListener(clickListener);
        titleCloseTV.setOnClickListener(clickListener);
        titleBackTV.setOnClickListener(clickListener);
        // Always shows the fixed label 玩家 (player), never the account name.
        userNameTv.setText("玩家");
        List<AccountUnregisterGameRoleModel> roles = new Gson().fromJson(this.gameRole, new TypeToken<List<AccountUnregisterGameRoleModel>>() {
        }.getType());
        // A null parse result hides the list and returns before any adapter is set. INVISIBLE
        // keeps the list's space, so the dialog keeps its size.
        if (roles == null) {
            recordListView.setVisibility(View.INVISIBLE);
            return;
        }
        // Exactly two roles get a 12dp top padding, more than two get 3dp dividers, and one role
        // or an empty list keeps the layout defaults. Unit 1 is TypedValue.COMPLEX_UNIT_DIP, and
        // the cast truncates, so at density 1.5 the divider is 4.5 → 4 px.
        if (roles.size() == 2) {
            recordListView.setPadding(0, (int) TypedValue.applyDimension(1, 12.0f, getResources().getDisplayMetrics()), 0, 0);
        } else if (roles.size() > 2) {
            recordListView.setDividerHeight((int) TypedValue.applyDimension(1, 3.0f, getResources().getDisplayMetrics()));
        }
        // The adapter gets the dialog's context and the parsed list; an empty list still gets an
        // adapter and shows no rows.
        AccountUnregisterGameRoleListViewAdapter adapter = new AccountUnregisterGameRoleListViewAdapter(getDialog().getContext(), roles);
        recordListView.setAdapter(adapter);
    }
}
