/*
 * Shows the last notice of an account-closing request. Its text comes from the "tips" entry of the
 * constructor's bundle, or from a string resource when that entry is absent or empty. Confirm
 * dismisses the dialog and writes a JSON string of voucher_no, close_time and enabled=true back
 * into the same bundle under "data". That bundle then goes to the SDK's closeAccountListener. With
 * no listener the task is finished and the process exits 600 ms later. Either way, the cloud
 * storage register state is reset afterwards.
 */
package com.obratix.android.uo.widget;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.obratix.android.uo.AbsGameSdk;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.utils.CloudStorageUtil;
import com.obratix.android.uo.utils.LogUtils;
import com.obratix.android.uo.utils.ResourceUtil;
import com.obratix.android.uo.utils.UOTrackUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * des:注销申请完成提示弹窗
 */
public class CloseAccountEndingDialogFragment extends BaseDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Text shown in descTV, chosen in initFragmentView.
     */
    public String tips;
    public UOTextView confirmBtn;
    /**
     * The bundle from the constructor is kept as the same object. It is read for tips, voucher_no
     * and close_time, then given a "data" entry, so the listener receives the caller's own bundle
     * with that addition.
     */
    public Bundle mBundle;
    public AbsGameSdk mGameSdk;
    public TextView descTV;

    public CustomClickListener clickListener = new CustomClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onCustomClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3076, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // Matching on the confirm button's id keeps any other view using this listener from
            // starting the closing flow.
            if (v.getId() == CloseAccountEndingDialogFragment.this.confirmBtn.getId()) {
                // dismissAllowingStateLoss lets the dismissal proceed even after the activity has
                // saved its state.
                CloseAccountEndingDialogFragment.this.dismissAllowingStateLoss();
                if (CloseAccountEndingDialogFragment.this.mBundle == null) {
                    CloseAccountEndingDialogFragment.this.mBundle = new Bundle();
                }
                String voucher_no = CloseAccountEndingDialogFragment.this.mBundle.getString("voucher_no");
                // A missing close_time reads as 0. A missing voucher_no reads as null, and
                // org.json's put with a null value removes the key, so voucher_no is then absent
                // from "data". For example, voucher_no "V1" with close_time 5 gives
                // {"voucher_no":"V1","close_time":5,"enabled":true}.
                long close_time = CloseAccountEndingDialogFragment.this.mBundle.getLong("close_time");
                JSONObject tempJSon = new JSONObject();
                try {
                    tempJSon.put("voucher_no", voucher_no);
                    tempJSon.put("close_time", close_time);
                    tempJSon.put("enabled", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonObjectStr = tempJSon.toString();
                LogUtils.i("jsonObjectStr:" + jsonObjectStr);
                CloseAccountEndingDialogFragment.this.mBundle.putString("data", jsonObjectStr);
                CallbackListener mListrner = CloseAccountEndingDialogFragment.this.mGameSdk != null ? CloseAccountEndingDialogFragment.this.mGameSdk.closeAccountListener : null;
                if (mListrner != null) {
                    mListrner.onSuccess(CloseAccountEndingDialogFragment.this.mBundle);
                    // The tracking event is sent only on the path where a listener received the
                    // bundle.
                    UOTrackUtil.trackCloseAccountEvent("closeAccountApplyEnd", null);
                } else {
                    // finishAffinity closes this activity and those below it in the task that
                    // share its affinity. System.exit is posted 600 ms later on this thread's
                    // looper.
                    CloseAccountEndingDialogFragment.this.getActivity().finishAffinity();
                    new Handler().postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3077, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            System.exit(0);
                        }
                    }, 600);
                    LogUtils.i("注销账号回调接口closeAccountListener为空");
                }
                // Runs after either branch. In the no-listener branch it executes before the
                // delayed System.exit fires.
                CloseAccountEndingDialogFragment.this.cleanLocalData();
            }
        }
    };

    public CloseAccountEndingDialogFragment() {
    }

    private void cleanLocalData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3074, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This register-state reset is the only local data cleanup done by the dialog.
        CloudStorageUtil.getInstance().resetRegisterState();
    }

    @SuppressLint("ValidFragment")
    public CloseAccountEndingDialogFragment(Bundle bundle, AbsGameSdk absGameSdk) {
        this.mBundle = bundle;
        this.mGameSdk = absGameSdk;
    }

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3072, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View rootView = inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "bsgame_uo_account_unregister_ending"), container, false);
        return rootView;
    }

    @Override
    public void initFragmentView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3073, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        descTV = (TextView) rootView.findViewById(com.gs.base.utils.ResourceUtil.getId(getDialog().getContext(), "bsgame_account_unregister_ending_warning"));
        confirmBtn = (UOTextView) rootView.findViewById(com.gs.base.utils.ResourceUtil.getId(getDialog().getContext(), "bsgame_account_unregister_ending_continue"));
        // Only the confirm button receives clickListener; the warning text is display-only.
        confirmBtn.setOnClickListener(clickListener);

        // Falls back to the resource text when there is no bundle, no "tips" entry, or an empty
        // one; for example, tips "" shows the resource string.
        if (mBundle != null && mBundle.getString("tips") != null && !mBundle.getString("tips").equals("")) {
            tips = mBundle.getString("tips");
        } else {
            tips = getString(ResourceUtil.getStringId(getActivity(), "bsgame_account_unregister_ending_warning"));
        }
        descTV.setText(tips);
    }
}
