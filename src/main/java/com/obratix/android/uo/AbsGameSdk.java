/*
 * Base class for a game SDK channel that keeps the logged-in user, the current player's role data
 * and the launching activity, and gives default behaviour for most IGameSdk calls. PayTask shows a
 * blocking progress dialog, creates the order on a background thread, then either reports failure
 * to the listener or hands off to the subclass's payOnChannelSdk. setUserListener wraps the
 * caller's listener so that mUser and the stored user id follow login and logout. Callers must
 * call setUserListener before logging in for mUser to be filled, and setUserExtData before any pay
 * call, which otherwise throws.
 */
package com.obratix.android.uo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.CallSuper;

import com.base.commonlib.device.DeviceUtil;
import com.base.minilauncher.MPConfigDelegate;
import com.base.minilauncher.MPLauncher;
import com.base.trackingdata.Track;
import com.obratix.android.uo.api.ObraTixProxyApi;
import com.obratix.android.uo.api.ObraTixProxyApiException;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.callback.OrderListCallbackListener;
import com.obratix.android.uo.callback.UserListener;
import com.obratix.android.uo.callback.WebContainerListener;
import com.obratix.android.uo.jsbridge.BusinessInfoInternal;
import com.obratix.android.uo.model.HistoryOrderModel;
import com.obratix.android.uo.model.OrderInfo;
import com.obratix.android.uo.model.OrderModel;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.model.UserExtData;
import com.obratix.android.uo.utils.HotFixTool;
import com.obratix.android.uo.utils.LogUtils;
import com.obratix.android.uo.utils.ResourceUtil;
import com.obratix.android.uo.utils.SPUtils;
import com.obratix.android.uo.utils.UOTrackUtil;
import com.obratix.android.uo.view.BSGameProtocolH5Activity;
import com.obratix.android.uo.widget.CloseAccountDescDialogFragment;
import com.calvalio.webcontainer.BusinessInfo;
import com.calvalio.webcontainer.outer.WebContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsGameSdk implements IGameSdk, ISplashActivityLifecycle {

    /**
     * Subclasses implement payOnChannelSdk. onPreExecute and onPostExecute run on the UI thread
     * around doInBackground, so the dialog is shown before the network call and dismissed after
     * it.
     */
    public static abstract class PayTask extends AsyncTask<Void, Void, Void> {
        /**
         * Set only in doInBackground; a null value after it finishes means the order was created.
         */
        public ObraTixError error;
        public CallbackListener listener;
        public Activity activity;
        public OrderModel order;
        public ProgressDialog dialog;

        public PayTask(Activity activity, OrderModel order, CallbackListener listener) {
            super();
            this.activity = activity;
            this.listener = listener;
            this.order = order;
        }

        /**
         * Called on the UI thread only after doBuildOrder succeeded, so order.bs_trade_no is
         * non-null here.
         */
        public abstract void payOnChannelSdk();

        @TargetApi(11)
        public void executeCompat() {
            // From API 11 the default execute runs tasks one at a time, so the thread pool lets
            // this task run alongside other AsyncTasks; older releases fall back to plain execute.
            if (Build.VERSION.SDK_INT >= 11) {
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                super.execute();
            }
        }

        @Override
        public void onPreExecute() {
            dialog = new ProgressDialog(activity);
            dialog.setMessage("创建订单...");
            // The dialog cannot be dismissed by back or outside touches, so the user waits until
            // onPostExecute closes it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {

            try {
                Map<String, String> data = new HashMap<String, String>();
                data.put("tradeNo", order.cp_out_trade_no);
                UOTrackUtil.trackPayEvent("createOrder", data);
                // doBuildOrder fills the order in place; success is judged by the trade number it
                // sets, not by a return value.
                ObraTixProxyApi.doBuildOrder(activity.getApplicationContext(), order);

                // A call that returns without throwing but leaves bs_trade_no null still counts as
                // a failure, with code -201.
                if (order.bs_trade_no == null) {
                    error = new ObraTixError(-201, "订单创建失败");
                }

            } catch (ObraTixProxyApiException e) {
                // The API exception's code and message are passed to the listener unchanged.
                error = new ObraTixError(e.mCode, e.getMessage());
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("tradeNo", order.cp_out_trade_no);
            // The dialog is closed before either branch, so a failure callback or the channel
            // payment screen is not covered by it.
            dialog.dismiss();
            if (error != null) {
                data.put("code", String.valueOf(error.getErrorCode()));
                data.put("msg", error.getErrorMessage());
                UOTrackUtil.trackPayEvent("createOrderFail", data);
                listener.onFailed(error);
            } else {
                UOTrackUtil.trackPayEvent("createOrderSuccess", data);
                payOnChannelSdk();
            }
        }
    }

    /**
     * Set by login(activity, chanType) and setContext; read by the listener wrapper and
     * openMiniProgram, which fail or skip work while it is null.
     */
    public Activity mAct;
    /**
     * Holds the last value passed to setUserExtData, even an incomplete one; destroy clears it.
     */
    public UserExtData curPlayer;

    public BSGameInfo info;
    public UserListener userListener;

    public CallbackListener closeAccountListener;

    /**
     * Set only through the wrapped listener: the user on login success, null on logout or login
     * failure.
     */
    public User mUser;

    @Override
    public int channelid() {
        // info is fetched once and kept; parseInt throws NumberFormatException if channelId is
        // null or not a decimal number.
        if (info == null) {
            info = BSGameInfo.getInstance();
        }
        return Integer.parseInt(info.channelId);
    }

    @Override
    public void login(Activity activity, int chanType) {
        // mAct is assigned only after login(activity) returns, so code inside that call still sees
        // the earlier activity or null.
        login(activity);
        mAct = activity;
    }

    @Override
    public void pay(Activity activity, int chanType, String productId, int amount,
            String cpOrderId, String productName, String productDesc, CallbackListener listener) {
        // This base version only checks the player data and throws IllegalStateException if it is
        // missing; it starts no payment.
        checkExtData();
    }

    @Override
    public void singleGamePay(Activity activity, String amount, CallbackListener listener) {
        checkExtData();
    }

    @Override
    public void pay(Activity activity, OrderInfo orderInfo,
            CallbackListener listener) {
        checkExtData();
    }

    @Override
    public void queryHistoryOrders(Activity activity, int page, int pageSize, String billNo,
            final OrderListCallbackListener callbackListener) {
        // The helper takes page, billNo, pageSize in that order, unlike this method's page,
        // pageSize, billNo. mUser is passed as is and is null before login.
        ObraTixProxyHelper.queryHistoryOrder(activity, mUser, page, billNo, pageSize,
                new OrderListCallbackListener() {

                    @Override
                    public void onSuccess(List<HistoryOrderModel> entitys, boolean isLastPage,
                            String msg) {
                        callbackListener.onSuccess(entitys, isLastPage, msg);
                    }

                    @Override
                    public void onFailed(ObraTixError error) {
                        callbackListener.onFailed(error);
                    }

                });
    }

    @Override
    public void showUserProtocol(Context context) {
        BSGameProtocolH5Activity.startActivity(context, 1,
                ProtocolType.USER_PROTOCOL);
    }

    @Override
    public void showPrivacyProtocol(Context context) {
        BSGameProtocolH5Activity.startActivity(context, 1,
                ProtocolType.PRIVACY_PROTOCOL);
    }

    @Override
    public void showUnregisterAccountProtocol(Context context) {
        BSGameProtocolH5Activity.startActivity(context, 1,
                ProtocolType.UNREGISTER_ACCOUNT);
    }

    @Override
    public String getUdid(Context context) {
        return DeviceUtil.getInstance(context).getUdid();
    }

    /**
     * Throws when the player data, its server info or its role info is null; other fields, and
     * isComplete, are not checked here.
     */
    public void checkExtData() {
        if (curPlayer == null || curPlayer.serverInfo == null || curPlayer.roleInfo == null) {
            throw new IllegalStateException("请先正确的setUserExtData()");
        }
    }

    public void setContext(Activity act) {
        mAct = act;
    }

    public User getUser() {
        return mUser;
    }

    @Override
    @CallSuper
    public void setUserExtData(Activity activity, UserExtData user) {
        // Stored before the completeness check, so incomplete data still replaces the previous
        // player and is what checkExtData and the web container see.
        curPlayer = user;

        // 角色相关信息
        if (user == null || !user.isComplete()) {
            return;
        }

        // Only EnterServer and CreateRole trigger a report; any other data type is just stored.
        if (user.dataType == UserExtData.Type.EnterServer) {
            notifyZone(activity, user);
        } else if (user.dataType == UserExtData.Type.CreateRole) {
            createRole(activity, user);
        }

    }

    @CallSuper
    public void notifyZone(Activity activity, UserExtData user) {
        // Skipped without any callback when no user is logged in.
        if (mUser != null) {
            ObraTixProxyHelper.doNotifyZone(activity, user, mUser);
        }
    }

    @CallSuper
    public void createRole(Activity activity, UserExtData user) {
        if (mUser != null) {
            ObraTixProxyHelper.doCreateRole(activity, user, mUser);
        }
    }

    @Override
    @CallSuper
    public void setUserListener(final UserListener l) {
        // The wrapper updates mUser before forwarding, so the caller's callback can already read
        // getUser(). l must be non-null, or each callback throws NullPointerException.
        userListener = new UserListener() {

            @Override
            public void onLogout() {
                mUser = null;
                l.onLogout();
                LogUtils.d(HotFixTool.TAG + "登出成功");
                if (mAct != null) {
                    LogUtils.d(HotFixTool.TAG + "--- userID");
                    // Stores an empty string rather than removing the key, so the stored user id
                    // is blank after logout.
                    SPUtils.put(mAct, "SP_KEY_UID", "");
                } else {
                    LogUtils.d(HotFixTool.TAG + "Context为空");
                }
            }

            @Override
            public void onLoginSuccess(User user) {
                mUser = user;
                l.onLoginSuccess(user);
                LogUtils.d(HotFixTool.TAG + "登录成功");
                if (mAct != null) {
                    LogUtils.d(HotFixTool.TAG + "+++ userID");
                    // The id is persisted only when mAct is known; a login finished before any
                    // activity was set leaves the stored id unchanged.
                    SPUtils.put(mAct, "SP_KEY_UID", user.userID);
                } else {
                    LogUtils.d(HotFixTool.TAG + "Context为空");
                }
            }

            @Override
            public void onLoginFailed(ObraTixError error) {
                mUser = null;
                l.onLoginFailed(error);
            }
        };

    }

    @Override
    @CallSuper
    public void destroy(Activity activity) {
        // mUser and mAct are kept, so getUser and getUserToken still return the old user after
        // destroy.
        curPlayer = null;
        userListener = null;
    }

    /**
     * Lifecycle hooks from here on do nothing by default so subclasses override only the ones
     * their channel needs.
     */
    @Override
    public void onCreate(Activity activity, Bundle bundle) {
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent newIntent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent newIntent) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] strings, int[] ints) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public boolean onSplashCreate(Activity activity, Bundle savedInstanceState) {
        // Returns false by default; subclasses that handle splash creation override it.
        return false;
    }

    @Override
    public void onSplashStart(Activity activity) {

    }

    @Override
    public void onSplashResume(Activity activity) {

    }

    @Override
    public void onSplashPause(Activity activity) {

    }

    @Override
    public void onSplashStop(Activity activity) {

    }

    @Override
    public void onSplashSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onSplashDestroy(Activity activity) {

    }

    @Override
    public void onSplashNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onSplashActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onSplashConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void swichUser(Activity activity) {
        // Logout then login are both called at once; logout's listener callback clears mUser
        // before the new login completes.
        logout(activity);
        login(activity);
    }

    @Override
    public void realNameRegister(Activity activity, CallbackListener callback) {
        // Reports success immediately with an empty Bundle, without any real-name check.
        callback.onSuccess(new Bundle());
    }


    @Override
    public void antiAddictionQuery(Activity activity, CallbackListener callback) {
        Bundle bundle = new Bundle();
        // Always reports the same fixed status string to the callback without querying anything.
        bundle.putString("status", "2");
        callback.onSuccess(bundle);
    }

    public String getUserToken() {

        // Throws NullPointerException when no user is logged in, since mUser is not checked.
        return mUser.user_token;
    }


    public void trackEvent(String eventId, String eventName, String duration, Map<String, Object> eventData) {
        // Values are converted with String.valueOf, so {"level": 12} becomes {"level": "12"} and a
        // null value becomes the text "null".
        Map<String, String> map = new HashMap<>();
        if (eventData != null) {
            for (Map.Entry<String, Object> stringObjectEntry : eventData.entrySet()) {
                map.put(stringObjectEntry.getKey(), String.valueOf(stringObjectEntry.getValue()));
            }
        }
        try {
            // Any exception from the tracker is printed and swallowed, so tracking never breaks
            // the caller's flow.
            Track.getInstance().reportCustomEvent(true, eventName, eventId, duration, "3", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackBIEvent(boolean bImmediate, String sOpenId, String sUserId, Map<String, String> mapEventInfo) {
        try {
            // Failures are printed and swallowed, as in trackEvent.
            Track.getInstance().reportBIEvent(bImmediate, sOpenId, sUserId, mapEventInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openMiniProgram(final String sMiniProgramAppId, final String sMiniProgramPath) {
        LogUtils.d("openMiniProgram:");
        // Uses mAct, which is null until login or setContext has run; the config methods below
        // also call mAct directly.
        MPLauncher.getInstance().launch(mAct, new MPConfigDelegate() {
            @Override
            public String getSdkVersion() {
                return "3.3.9";
            }

            @Override
            public String getCpId() {
                // Game values are read from the BSGameInfo singleton on each call, not from the
                // info field.
                return BSGameInfo.getInstance().cpId;
            }

            @Override
            public String getGameId() {
                return BSGameInfo.getInstance().appId;
            }

            @Override
            public String getChannelId() {
                return BSGameInfo.getInstance().channelId;
            }

            @Override
            public String getAppKey() {
                return BSGameInfo.getInstance().appkey;
            }

            @Override
            public ArrayList<String> getConfigRequestUrl() {
                ArrayList<String> urlArrayList = new ArrayList<>();

                // The host comes from a string resource looked up by name, and exactly one entry
                // is returned.
                String requestUrl = mAct.getString(ResourceUtil.getStringId(mAct, "uo_mini_program_config_request_url"));
                LogUtils.d("openMiniProgram requestUrl:" + requestUrl);

                urlArrayList.add(requestUrl);//第一个host
                return urlArrayList;
            }

            @Override
            public String getConfigRequestPath() {
                String requestPath = mAct.getString(ResourceUtil.getStringId(mAct, "uo_mini_program_config_request_path"));
                LogUtils.d("openMiniProgram requestpath:" + requestPath);

                return requestPath;
            }

            @Override
            public String getMiniProgramAppId() {
                return sMiniProgramAppId;
            }

            @Override
            public String getMiniProgramPath() {
                return sMiniProgramPath;
            }

            @Override
            public int getMiniProgramType() {
                return 0;
            }
        });
    }

    @Override
    public void openWebContainer(Context context, String url, boolean showNavigationbar, Map<String, String> extraHeader, WebContainerListener webContainerListener) {
        try {
            LogUtils.i("openWebContainer", " url："+url);
            // BusinessInfo methods read mUser and curPlayer when the page asks, so a login or role
            // change after opening is still reflected.
            WebContainer.openWebContainer(url, showNavigationbar, extraHeader, new BusinessInfo() {

                @Override
                public String getUserInfo() {
                    return BusinessInfoInternal.getUserInfo(mUser, curPlayer);
                }

                @Override
                public String getGameInfo() {
                    return BusinessInfoInternal.getGameInfo(context);
                }

                @Override
                public String getDeviceInfo() {
                    return BusinessInfoInternal.getDeviceInfo(context);
                }
            }, new com.calvalio.webcontainer.outer.WebContainerListener() {
                @Override
                public void onWebContainerCloseCallback() {
                    // The caller's listener is optional; a null listener just ignores the close
                    // event.
                    if (webContainerListener != null) {
                        webContainerListener.onWebContainerCloseCallback();
                    }
                }

                @Override
                public void onWebContainerAskOpenThirdApp(String scheme) {

                }
            });
        } catch (Exception e) {
            LogUtils.e("openWebContainer err");
            e.printStackTrace();
        }
    }


    @Deprecated
    public void closeAccountWithUserInfo(Activity activity) {
        // This variant leaves closeAccountListener unchanged, so a listener stored by an earlier
        // call stays in place.
        CloseAccountDescDialogFragment closeAccountDescDialogFragment = new CloseAccountDescDialogFragment(this);
        closeAccountDescDialogFragment.show(activity.getFragmentManager(), "CloseAccountDescDialogFragment");
    }

    public void closeAccountWithUserInfo(Activity activity, CallbackListener callbackListener) {
        // The listener is stored on this instance before the dialog is shown; the dialog receives
        // this SDK object.
        this.closeAccountListener = callbackListener;
        CloseAccountDescDialogFragment closeAccountDescDialogFragment = new CloseAccountDescDialogFragment(this);
        closeAccountDescDialogFragment.show(activity.getFragmentManager(), "CloseAccountDescDialogFragment");
    }

}
