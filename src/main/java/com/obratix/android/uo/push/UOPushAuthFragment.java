/*
 * Shows a dialog that asks the user to turn on push notifications and reports back to a listener
 * when it ends. getRootView inflates the layout by name, and initFragmentView looks up the close
 * and submit views. onViewCreated then wires their click handlers and tracks a show event. Either
 * button sets isButtonClicked: close dismisses at once, while submit opens the system settings
 * screen, so the dialog is dismissed in onResume when the user comes back. Each method first calls
 * PatchProxy.proxy and, when it reports isSupported, skips its own body and uses the proxy's
 * result instead.
 */
package com.obratix.android.uo.push;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.utils.LogUtils;
import com.obratix.android.uo.utils.ResourceUtil;
import com.obratix.android.uo.utils.UOTrackUtil;
import com.obratix.android.uo.widget.BaseDialogFragment;
import com.gs.push.core.PushService;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class UOPushAuthFragment extends BaseDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "GSCPushAuthFragment";

    public ImageView imgClose;
    public TextView tvSubmit;

    public Bundle mBundle;
    /**
     * Debounce gate for the submit button: a click clears it and a Handler post sets it again one
     * second later, so a second tap inside that window is only logged.
     */
    public boolean settingButtonAvailable = true;
    public boolean isButtonClicked = false;//是否被点击过

    public CallbackListener mCallbackListener;


    public void setCallbackListener(CallbackListener callback) {
        this.mCallbackListener = callback;
    }

    public UOPushAuthFragment() {
        mBundle = getArguments();
    }

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2774, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The layout is resolved by name at runtime, so a resource named
        // "obratix_push_layout_authorization" must exist. The view is returned unattached.
        return inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "obratix_push_layout_authorization"), container, false);
    }

    @Override
    public void initFragmentView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2775, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Ids are looked up by name through the dialog's context, so getDialog() must already
        // return a dialog when this runs.
        imgClose = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "img_close"));
        tvSubmit = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_submit"));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 2776, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // initEvent dereferences imgClose and tvSubmit, so initFragmentView must have assigned
        // them before this call.
        initEvent();
        UOTrackUtil.trackPushEvent("pushNotificationShow");
    }

    private void initEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2777, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        imgClose.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2780, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                isButtonClicked = true;
                UOTrackUtil.trackPushEvent("pushNotificationClose");
                // dismissAllowingStateLoss lets the dismissal go through even after the activity
                // has saved its instance state.
                dismissAllowingStateLoss();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2781, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Set even when the tap is debounced below, so onResume still dismisses the dialog
                // when the user returns.
                isButtonClicked = true;
                if (settingButtonAvailable) {
                    settingButtonAvailable = false;
                    // Settings are opened, and the event tracked, only when the PushService class
                    // can be loaded; the one-second debounce below is armed either way.
                    if (UOPushHelper.getInstance().checkGSPushCoreLib()) {
                        UOTrackUtil.trackPushEvent("pushNotificationSetting");
                        PushService.goToSystemSetting(UOPushAuthFragment.this.getActivity());
                    }

                    // new Handler() binds to the looper of the thread handling the click. Example:
                    // taps at 0 ms and 400 ms open settings once and log the second tap; a tap at
                    // 1200 ms goes through again.
                    new Handler().postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2782, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            settingButtonAvailable = true;
                        }
                    }, 1000);

                } else {
                    LogUtils.i("PUSH::按钮点击太过频繁，拦截");
                }
            }
        });
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2778, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        LogUtils.i("PUSH::PushAuth.onResume");
        // Coming back from system settings resumes the fragment with the flag set, so it is
        // dismissed; the first resume, before any click, leaves the dialog shown.
        if (isButtonClicked) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2779, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i("PUSH::PushAuth.onDestroy");
        super.onDestroy();
        LogUtils.i("PUSH::onDestory--");

        // 参数在构造之后才通过 setArguments 设置，这里重新读取
        mBundle = getArguments();
        // This runs for every way the dialog is destroyed: close button, onResume, or the system.
        // The listener receives the arguments unless none was set on this instance.
        if (mCallbackListener != null) {
            mCallbackListener.onSuccess(mBundle);
        }

    }


}
