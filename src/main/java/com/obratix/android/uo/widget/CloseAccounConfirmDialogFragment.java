/*
 * Confirmation step of the account-closing flow, shown on BaseDialogFragment's transparent window.
 * initFragmentView wires the close, back and apply views to one debounced listener that branches
 * on the clicked view. Apply calls ObraTixProxyHelper.applyUnregisterAccount with the SDK's user
 * token: on success this dialog goes away and CloseAccountEndingDialogFragment gets the returned
 * bundle, and on failure the apply view is enabled again and a toast appears. Back dismisses this
 * dialog and opens CloseAccountRecordDialogFragment. Every follow-up dialog is added through the
 * private show helper.
 */
package com.obratix.android.uo.widget;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obratix.android.uo.AbsGameSdk;
import com.obratix.android.uo.ObraTixError;
import com.obratix.android.uo.ObraTixProxyHelper;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.utils.ResourceUtil;
import com.obratix.android.uo.utils.ToastUtil;

/**
 * Last question before the close request is sent. Confirm applies for closing the account on the
 * server and then shows the ending notice with the server's answer; back returns to the role list,
 * close just dismisses.
 */
public class CloseAccounConfirmDialogFragment extends BaseDialogFragment {
    /**
     * Supplies the user token and is handed on to the next dialogs; only the second constructor
     * sets it, and the no-argument one leaves it null.
     */
    public AbsGameSdk mGameSdk;
    public GSImageView titleCloseTV;
    public GSImageView titleBackTV;
    public View confirmTV;

    public CloseAccounConfirmDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public CloseAccounConfirmDialogFragment(AbsGameSdk gameSdk) {
        this.mGameSdk = gameSdk;
    }

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "bsgame_uo_account_unregister_confirm"), container, false);
    }

    @Override
    public void initFragmentView() {
        titleCloseTV = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "iv_bsgame_title_close"));
        titleBackTV = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "iv_bsgame_title_back"));
        confirmTV = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tc_bsgame_account_unregister_apply"));
        titleCloseTV.setOnClickListener(clickListener);
        titleBackTV.setOnClickListener(clickListener);
        confirmTV.setOnClickListener(clickListener);
    }

    /**
     * This is built when the fragment is constructed, so it exists before initFragmentView
     * attaches it; CustomClickListener ignores a click within 500 ms of the previous accepted one.
     */
    public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onCustomClick(View v) {
            if (v == titleCloseTV) {
                dismiss();
            } else if (v == titleBackTV) {
                dismiss();
                show(new CloseAccountRecordDialogFragment(mGameSdk), "CloseAccountRecordDialogFragment");
            } else if (v == confirmTV) {
                // It stays disabled while the request is pending, so repeated taps send one
                // application; only onFailed turns it back on.
                confirmTV.setEnabled(false);
                ObraTixProxyHelper.applyUnregisterAccount(getActivity(), mGameSdk.getUserToken(), new CallbackListener() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        dismissAllowingStateLoss();
                        // The answer can arrive after the fragment has left its activity, and show
                        // needs getActivity, so the method returns early instead.
                        if (getActivity() == null) {
                            return;
                        }
                        show(new CloseAccountEndingDialogFragment(bundle, mGameSdk), "CloseAccountEndingDialogFragment");
                    }

                    @Override
                    public void onFailed(ObraTixError error) {
                        confirmTV.setEnabled(true);
                        if (getActivity() == null) {
                            return;
                        }
                        ToastUtil.showToast(getActivity(), "注销申请失败，请稍后重试");
                    }
                });
            }
        }
    };

    /**
     * Adds the next dialog through the hosting activity's fragment manager;
     * commitAllowingStateLoss lets this run after the activity has saved its state, where commit
     * would throw.
     */
    private void show(BaseDialogFragment next, String tag) {
        FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
        transaction.add(next, tag);
        transaction.commitAllowingStateLoss();
    }
}
