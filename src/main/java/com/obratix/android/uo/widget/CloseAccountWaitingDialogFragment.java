/*
 * Dialog for a login whose account has a pending close request, built with the caller's
 * UserListener and the User from that login. initFragmentView makes it non-cancelable, fills in
 * the notice and binds continue and logout to one debounced listener. Logout dismisses the dialog
 * and reports onLogout. Continue calls cancelUnregisterAccount with the user's token and, on
 * success, dismisses and resumes login through doGetBSOpenId with the same listener and user, so
 * the caller receives the normal login result. On failure the continue view is enabled again and a
 * toast appears.
 */
package com.obratix.android.uo.widget;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obratix.android.uo.ObraTixError;
import com.obratix.android.uo.ObraTixProxyHelper;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.callback.UserListener;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.model.UserParam;
import com.obratix.android.uo.utils.ResourceUtil;
import com.obratix.android.uo.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shown at login instead of the login result when the account has a pending close request.
 * Continue withdraws the request on the server and then binds the session again; logout ends it.
 */
public class CloseAccountWaitingDialogFragment extends BaseDialogFragment {
    public UserListener mUserListener;
    public User mUser;
    public TextView contentTV;
    public View continueTV;
    public View logoutTV;

    public CloseAccountWaitingDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public CloseAccountWaitingDialogFragment(UserListener userListener, User user) {
        this.mUserListener = userListener;
        this.mUser = user;
    }

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "bsgame_uo_account_unregister_waiting"), container, false);
    }

    @Override
    public void initFragmentView() {
        // Back presses and outside touches cannot close it, so the user has to choose continue or
        // logout.
        setCancelable(false);
        contentTV = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "bsgame_account_unregister_waiting_content"));
        continueTV = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "bsgame_account_unregister_waiting_continue"));
        logoutTV = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "bsgame_account_unregister_waiting_logout"));
        // Server-supplied tips take priority; only when they are null or empty is the text built
        // from the closing time.
        if (!TextUtils.isEmpty(mUser.tips)) {
            contentTV.setText(mUser.tips);
        } else {
            // new Date reads close_time as milliseconds since the epoch, and the pattern gives
            // minute precision in the device's default time zone.
            String closeDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(mUser.close_time));
            contentTV.setText(getString(ResourceUtil.getStringId(getActivity(), "bsgame_string_account_unregister_waiting_content"), closeDate));
        }
        continueTV.setOnClickListener(clickListener);
        logoutTV.setOnClickListener(clickListener);
    }

    public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onCustomClick(View v) {
            if (v == logoutTV) {
                dismissAllowingStateLoss();
                // The dialog is dismissed first, and then the caller is told that the user chose
                // logout.
                mUserListener.onLogout();
            } else if (v == continueTV) {
                // Disabled so that a pending withdrawal is not sent twice; only onFailed enables
                // it again.
                continueTV.setEnabled(false);
                ObraTixProxyHelper.cancelUnregisterAccount(getActivity(), mUser.user_token, new CallbackListener() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        dismissAllowingStateLoss();
                        // With the request withdrawn the server binds the session as usual.
                        ObraTixProxyHelper.doGetBSOpenId(getActivity(), mUserListener, (UserParam) mUser);
                    }

                    @Override
                    public void onFailed(ObraTixError error) {
                        continueTV.setEnabled(true);
                        ToastUtil.showToast(getActivity(), "撤销注销失败，请稍后重试");
                    }
                });
            }
        }
    };
}
