/*
 * Shows the account-closing description dialog. The layout's text has its game-name placeholder
 * filled from BSGameInfo. Each resume asks ObraTixProxyHelper.initUnregisterAccount, with the
 * SDK user token, for server text. The loading overlay stays up until that call fails or succeeds.
 * On success a non-empty "ret" string replaces the description. The close button only dismisses,
 * while apply passes the current activity to showUnregisterAccountProtocol on the SDK object and
 * then dismisses. descTV and loading are assigned in getRootView and read later by the resume
 * callbacks.
 */
package com.obratix.android.uo.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.obratix.android.uo.AbsGameSdk;
import com.obratix.android.uo.BSGameInfo;
import com.obratix.android.uo.ObraTixError;
import com.obratix.android.uo.ObraTixProxyHelper;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.utils.LogUtils;
import com.obratix.android.uo.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

/**
 * des:注销游戏账号弹窗
 */
public class CloseAccountDescDialogFragment extends BaseDialogFragment {
    /**
     * Passed to every PatchProxy.proxy call in this class. Each method asks PatchProxy first and
     * skips its own body when the result reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView descTV;
    public GSImageView titleCloseTV;
    public GSImageView titleBackTV;
    public TextView applyTV;
    /**
     * SDK object given to the one-argument constructor. It supplies the user token in onResume and
     * opens the protocol screen from the apply button.
     */
    public AbsGameSdk gameSdkProxyCommonImp;
    /**
     * Overlay from the inflated layout. It is hidden once the unregister init call returns,
     * whether it fails or succeeds.
     */
    public RelativeLayout loading;

    public CloseAccountDescDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public CloseAccountDescDialogFragment(AbsGameSdk gameSdkProxyCommonImp) {
        this.gameSdkProxyCommonImp = gameSdkProxyCommonImp;
    }

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When PatchProxy reports isSupported, its result is returned as the root view and the
        // inflation below never runs.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3064, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Passing false inflates against container for layout params without attaching to it, the
        // usual form for a fragment's content view.
        View view = inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "bsgame_uo_account_unregister_desc"), container, false);
        descTV = view.findViewById(com.gs.base.utils.ResourceUtil.getId(getDialog().getContext(), "bsgame_account_unregister_desc"));
        String desc = descTV.getText().toString();
        // Every exact occurrence of the bracketed placeholder is replaced, brackets included; for
        // example, appName "Demo" gives 《Demo》. Text that lacks the exact placeholder is left
        // unchanged.
        desc = desc.replace("《{游戏名称}》", "《" + BSGameInfo.getInstance().appName + "》");
        descTV.setText(desc);
        loading = view.findViewById(com.gs.base.utils.ResourceUtil.getId(getDialog().getContext(), "bsgame_account_unregister_desc_loading"));
        return view;
    }

    @Override
    public void initFragmentView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3066, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        titleCloseTV = rootView.findViewById(com.gs.base.utils.ResourceUtil.getId(getDialog().getContext(), "iv_bsgame_title_close"));
        titleBackTV = rootView.findViewById(com.gs.base.utils.ResourceUtil.getId(getDialog().getContext(), "iv_bsgame_title_back"));
        applyTV = (TextView) rootView.findViewById(com.gs.base.utils.ResourceUtil.getId(getDialog().getContext(), "tc_bsgame_account_unregister_apply"));
        titleCloseTV.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3070, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CloseAccountDescDialogFragment.this.dismiss();
            }
        });
        // INVISIBLE rather than GONE keeps the back arrow's space in the title bar, so the title
        // layout does not shift.
        titleBackTV.setVisibility(View.INVISIBLE);
        applyTV.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3071, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Uses the activity attached at click time. The protocol screen is opened before
                // this dialog is dismissed.
                Activity activity = CloseAccountDescDialogFragment.this.getActivity();
                LogUtils.i("申请注销账号——-" + activity.getLocalClassName());
                CloseAccountDescDialogFragment.this.gameSdkProxyCommonImp.showUnregisterAccountProtocol(activity);
                CloseAccountDescDialogFragment.this.dismiss();
            }
        });
    }

    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3065, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs on every resume, so returning to this dialog issues the request again and may
        // replace the text again.
        super.onResume();
        if (gameSdkProxyCommonImp == null) {
            dismiss();
            return;
        }
        ObraTixProxyHelper.initUnregisterAccount(getActivity(), new CallbackListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onFailed(ObraTixError err) {
                if (PatchProxy.proxy(new Object[]{err}, this, changeQuickRedirect, false, 3068, new Class[]{ObraTixError.class}, Void.TYPE).isSupported) {
                    return;
                }
                LogUtils.e("init unregister failed");
                // On failure the placeholder-filled text from getRootView stays, and only the
                // overlay goes away.
                CloseAccountDescDialogFragment.this.loading.setVisibility(View.GONE);
            }

            public void onSuccess(final Bundle bundle) {
                if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 3067, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                    return;
                }
                // new Handler() binds to the looper of the thread calling onSuccess. The text and
                // overlay update therefore runs as a later message on that looper rather than
                // inside the callback.
                new Handler().post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3069, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        String tips = bundle.getString("ret");
                        // A missing or empty "ret" keeps the current description; the overlay is
                        // hidden in both cases.
                        if (!TextUtils.isEmpty(tips)) {
                            CloseAccountDescDialogFragment.this.descTV.setText(tips);
                        }
                        CloseAccountDescDialogFragment.this.loading.setVisibility(View.GONE);
                    }
                });
            }
        }, gameSdkProxyCommonImp.getUserToken());
    }
}
