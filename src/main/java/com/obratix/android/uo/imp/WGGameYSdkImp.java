/*
 * Adapts the shared game SDK interface (AbsGameSdk) to YSDK: init starts YSDK once and registers
 * user, anti-addiction and registration-window listeners. login shows a choice dialog whose QQ or
 * WX pick goes to ChannelSupportImp, and a successful YSDK login notice then flows through
 * bindSession to the proxy server before reaching userListener. The three pay entry points build
 * an OrderModel and hand it to ChannelSupportImp.pay, whose YSDK result is sorted by
 * YSDKPayRequest; a cancelled payment may be rechecked against the server up to three times.
 * Anti-addiction notices show one dialog at a time, guarded by the static mAntiAddictExecuteState
 * flag. The static isInit flag, set by init and cleared by exit and onDestroy, decides whether the
 * next init repeats YSDK setup.
 */
package com.obratix.android.uo.imp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obratix.android.uo.AbsGameSdk;
import com.obratix.android.uo.BSGameInfo;
import com.obratix.android.uo.ObraTixError;
import com.obratix.android.uo.ObraTixErrorCode;
import com.obratix.android.uo.ObraTixProxyHelper;
import com.obratix.android.uo.Constants;
import com.obratix.android.uo.api.ObraTixProxyApi;
import com.obratix.android.uo.api.ObraTixProxyApiException;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.callback.ExiterListener;
import com.obratix.android.uo.callback.UserListener;
import com.obratix.android.uo.imp.view.YYBH5Dialog;
import com.obratix.android.uo.imp.view.YYBLoginDialog;
import com.obratix.android.uo.model.OrderInfo;
import com.obratix.android.uo.model.OrderModel;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.model.UserParam;
import com.obratix.android.uo.utils.LogUtils;
import com.obratix.android.uo.utils.ToastUtil;
import com.obratix.android.uo.view.CustomDialog;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class WGGameYSdkImp extends AbsGameSdk {

    /**
     * Total query attempts for a cancelled payment, counting the first; attemptQueryOrder retries
     * while attemptCount is below MAX_RETRY_COUNT - 1, so with 3 the order is queried at attempts
     * 0, 1 and 2.
     */
    public static final int MAX_RETRY_COUNT = 3;
    /**
     * Base gap between query attempts; attemptQueryOrder adds a random 0 to 1999 ms, so each wait
     * lies between 3000 and 4999 ms.
     */
    public static final long RETRY_DELAY_MS = 3000;

    /**
     * Receives the paid or not-paid verdict, either of one order query or of the whole retry
     * sequence.
     */
    public interface QueryOrderCallback {
        void onQueryOrderResult(boolean isSuccess);
    }

    public boolean isQQLogined; //是否QQ登陆， false表示微信登陆
    /**
     * Pay token from the latest successful YSDK login; bindSession copies it into the User as
     * channelPayToken.
     */
    public String qqPayToken;
    /**
     * Set from ret.getAccessToken() in bindSession for both QQ and WX logins.
     */
    public String wxAccessToken;
    /**
     * pf and pfKey come from the YSDK login result and are copied onto the User handed to
     * userListener.onLoginSuccess.
     */
    public String pf;
    public String pfKey;
    public Activity mSplashActivity;

    /**
     * Fragment tag under which showLoginDialog adds the login dialog.
     */
    public static final String LOGIN_DIALOG_TAG = "YYBLOGIN";
    /**
     * Most recently shown login dialog; showLoginDialog replaces it on each login call and
     * closeLoginDialog dismisses it.
     */
    public YYBLoginDialog loginDialog;

    /**
     * Static so it spans instances: once true, init skips YSDK setup and only reports success;
     * exit and onDestroy clear it.
     */
    public static boolean isInit = false;

    /**
     * True while an anti-addiction dialog is on screen; executeInstruction ignores new notices
     * until the dialog's confirm button sets it back to false.
     */
    public static boolean mAntiAddictExecuteState = false;

    public WGGameYSdkImp() {
    }

    @Override
    public void init(final Activity c, final CallbackListener listener) {
        LogUtils.e("init");
        Log.i("CCCCCC", "init");

        // A repeated init still answers with result=true, so callers cannot tell a fresh start
        // from an already-started one.
        if (isInit) {
            LogUtils.e("tencent sdk is already init");

            Bundle b = new Bundle();
            b.putBoolean("result", true);
            listener.onSuccess(b);
            return;
        }

        // info must be set before the listeners are registered, since onWindowClose and
        // executeInstruction read info.appId.
        info = BSGameInfo.getInstance();

        if (!isInit) {
            // YSDK is initialised and started before any listener is set; the listeners capture c,
            // so later callbacks use the activity passed to the first init.
            YSDKApi.init(true);
            YSDKApi.start();
            YSDKApi.setUserListener(getUserListener(c));
            YSDKApi.setAntiAddictListener(getAntiAddictListener(c));
            YSDKApi.setAntiRegisterWindowCloseListener(new AntiRegisterWindowCloseListener() {
                @Override
                public void onWindowClose() {
                    LogUtils.e("onWindowClose");
                    // Delay in milliseconds before the cancel toast: 60 by default, 1200 when
                    // info.appId is "1756".
                    long times = 60;
                    if ("1756".equals(info.appId)) {
                        LogUtils.e("----1756");
                        times = 1200;
                    }
                    // new Handler() binds to the calling thread's Looper, so the toast runs on the
                    // thread that delivered onWindowClose.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            ToastUtil.showToast(c, "取消登录");
                            LogUtils.e("onWindowClose.CALLBACK");
                        }
                    }, times);
                }
            });

            // Set only after every registration above, so an exception from them leaves isInit
            // false and init can be tried again.
            isInit = true;
        }

        Bundle b = new Bundle();
        b.putBoolean("result", true);
        listener.onSuccess(b);

        LogUtils.e("init finish");
    }

    /**
     * 防沉迷回调监听
     *
     * @param c
     * @return
     */
    private AntiAddictListener getAntiAddictListener(final Activity c) {

        // Turns off YSDK's anti-addiction logging while building the listener, so it takes effect
        // during init before the listener is registered.
        YSDKApi.setAntiAddictLogEnable(false);

        // Both notifications are handled alike: only ret == 0 acts, and the "xg_guset" rule family
        // makes the dialog end the process on confirm.
        AntiAddictListener mAntiAddictListener = new AntiAddictListener() {

            @Override
            public void onTimeLimitNotify(AntiAddictRet antiAddictRet) {
                LogUtils.d("onTimeLimitNotify：：" + antiAddictRet.ret + "|" + antiAddictRet.ruleFamily);
                if (antiAddictRet.ret == 0) {
                    switch (antiAddictRet.ruleFamily) {
                        case "xg_guset":
                            //游客规则，确认后强制退出
                            executeInstruction(antiAddictRet, c, true);
                            break;
                        default:
                            executeInstruction(antiAddictRet, c, false);
                            break;
                    }
                }
            }

            @Override
            public void onLoginLimitNotify(AntiAddictRet antiAddictRet) {
                LogUtils.d("onLoginLimitNotify：：" + antiAddictRet.ret + "|" + antiAddictRet.ruleFamily);

                if (antiAddictRet.ret == 0) {
                    switch (antiAddictRet.ruleFamily) {
                        case "xg_guset":
                            //游客规则，确认后强制退出
                            executeInstruction(antiAddictRet, c, true);
                            break;
                        default:
                            executeInstruction(antiAddictRet, c, false);
                            break;
                    }
                }
            }
        };

        return mAntiAddictListener;
    }

    /**
     * Shows the instruction carried by an anti-addiction notice. Types 1 and 2 open a text dialog,
     * type 3 opens a web dialog loading ret.url, and other types do nothing. modal == 1 logs the
     * user out on confirm; in the text dialog it also ends the process unless info.appId is
     * "1756". isExit ends the process after confirm whatever modal is, in the text dialog only.
     */
    public void executeInstruction(AntiAddictRet ret, Activity c, boolean isExit) {
        int modal = ret.modal;
        int type = ret.type;
        switch (type) {
            case 1:
            case 2:
                // The flag is set before the dialog is built, so a second notice arriving while
                // this one is open is dropped rather than queued.
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    CustomDialog mCustomDialog = new CustomDialog(c);
                    // For appId "7289" with modal 1, the notice text is replaced by
                    // Constants.TENCENT_ANTIADDICT_CONTENT_BEFORE18 before it is shown.
                    if ("7289".equals(info.appId) && modal == 1) {
                        ret.content = Constants.TENCENT_ANTIADDICT_CONTENT_BEFORE18;
                    }
                    mCustomDialog.setContent(ret.content);
                    mCustomDialog.setConfirmButton("确定", new CustomDialog.OnConfirmClickListener() {

                        @Override
                        public void doConfirm() {
                            // logout runs first, so mUser is cleared and userListener.onLogout
                            // fires before the process may exit.
                            if (modal == 1) {
                                logout(c);
                                if (!info.appId.equals("1756")) {
                                    System.exit(0);
                                }
                            }

                            // Clearing the flag re-enables executeInstruction for the next notice;
                            // it is reached only if neither exit call ran.
                            changeExecuteState(false);
                            if (isExit) {
                                System.exit(0);
                            }
                        }
                    }).show();
                    // Reported as soon as the dialog is shown, not when the user confirms, stamped
                    // with the current wall-clock time in milliseconds.
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            case 3:
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    YYBH5Dialog mH5Dialog = new YYBH5Dialog(c);
                    mH5Dialog.setUrl(ret.url);
                    mH5Dialog.setConfirmButton("确定", new YYBH5Dialog.OnConfirmClickListener() {

                        @Override
                        public void doConfirm() {
                            if (modal == 1) {
                                logout(c);
                            }
                            // Unlike the text dialog, this path never ends the process, whatever
                            // isExit or info.appId are.
                            changeExecuteState(false);
                        }

                    }).show();
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
        }
    }

    private void changeExecuteState(boolean isExecuting) {
        mAntiAddictExecuteState = isExecuting;
    }

    /**
     * Uses dismissAllowingStateLoss so closing still works after the activity has saved its state;
     * before the first login call it does nothing.
     */
    private void closeLoginDialog() {
        if (loginDialog != null) {
            loginDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public boolean isLogin(Activity c) {
        // Logged in means only that mUser is non-null; logout sets it to null.
        return mUser != null;
    }

    /**
     * 启动登录方式选择弹窗，获取用户选择登录方式
     *
     * @param c
     */
    @Override
    public void login(Activity c) {
        showLoginDialog(c);
    }

    /**
     * Builds a fresh dialog per call; a QQ or WX choice calls login(Activity, ePlatform) without
     * closing the dialog, while a cancel closes it and reports loginCancelled to userListener.
     */
    private void showLoginDialog(final Activity activity) {
        loginDialog = new YYBLoginDialog();
        loginDialog.setOnLoginListener(new YYBLoginDialog.OnLoginListener() {
            @Override
            public void onQqLogin() {
                login(activity, ePlatform.QQ);
            }

            @Override
            public void onWechatLogin() {
                login(activity, ePlatform.WX);
            }

            @Override
            public void loginCancel() {
                closeLoginDialog();
                userListener.onLoginFailed(ObraTixErrorCode.loginCancelled());
            }
        });
        loginDialog.show(activity.getFragmentManager(), LOGIN_DIALOG_TAG);
    }

    @Override
    public void singleGamePay(final Activity c, String moneyAmountStr, final CallbackListener listener) {
        LogUtils.e("WGGameYSdkImp ：：： singleGamePay");
        // Needs a logged-in user and a current player, since mUser, curPlayer.roleInfo and
        // curPlayer.serverInfo are dereferenced directly; the amount string doubles as the order
        // subject.
        final OrderModel order = new OrderModel(mUser.userID, mUser.channelUName, String.valueOf(curPlayer.roleInfo.id), curPlayer.roleInfo.name, curPlayer.serverInfo.id, moneyAmountStr);
        order.subject = moneyAmountStr;
        order.total_fee = 999;
        // tencent_type records which platform the last login used, from isQQLogined as set in
        // bindSession.
        order.tencent_type = isQQLogined ? "qq" : "weixin";

        // The YSDK pay result comes back through OnPayNotify and is routed by YSDKPayRequest to
        // listener.
        ChannelSupportImp.pay(c, order, mUser, listener, new com.tencent.ysdk.module.pay.PayListener() {
            @Override
            public void OnPayNotify(PayRet payRet) {
                YSDKPayRequest(payRet, c, order, listener);
            }
        });
    }

    @Override
    public void exit(Activity activity, ExiterListener exiterListener) {
        // No channel exit dialog is offered, so the caller is told to use its own; isInit is
        // cleared so a later init repeats YSDK setup.
        exiterListener.onNo3rdExiterProvide();
        isInit = false;
    }


    @Override
    public void pay(final Activity c, int moneyAmount, String moneyAmountStr, int productCount, String notify_ur, String subject, String hash, final CallbackListener listener) {
        LogUtils.e("WGGameYSdkImp ：：： pay param");
        checkExtData();

        // This overload takes the amounts, notify URL, subject and hash straight from the caller.
        final OrderModel order = new OrderModel(mUser.userID, String.valueOf(curPlayer.roleInfo.id), curPlayer.roleInfo.name, curPlayer.serverInfo.id,
                moneyAmount, productCount, notify_ur, moneyAmountStr, subject, hash);
        order.tencent_type = isQQLogined ? "qq" : "weixin";

        ChannelSupportImp.pay(c, order, mUser, listener, new com.tencent.ysdk.module.pay.PayListener() {
            @Override
            public void OnPayNotify(PayRet payRet) {
                YSDKPayRequest(payRet, c, order, listener);
            }
        });
    }

    @Override
    public void pay(final Activity c, final OrderInfo orderInfo, final CallbackListener listener) {
        LogUtils.e("WGGameYSdkImp ：：： pay");
        final OrderModel order = new OrderModel(mUser.userID, String.valueOf(curPlayer.roleInfo.id), curPlayer.roleInfo.name, curPlayer.serverInfo.id,
                orderInfo.moneyAmount, orderInfo.productCount, orderInfo.tradeNo, orderInfo.subject, orderInfo.extInfo);
        // The signature and notify URL from orderInfo are not passed to the constructor, so they
        // are copied onto the order here.
        order.channel_sign = orderInfo.order_sign;
        order.notify_url = orderInfo.notify_url;
        order.tencent_type = isQQLogined ? "qq" : "weixin";
        LogUtils.e("WGGameYSdkImp ：：： pay mUser" + mUser);
        ChannelSupportImp.pay(c, order, mUser, listener, new com.tencent.ysdk.module.pay.PayListener() {
            @Override
            public void OnPayNotify(PayRet payRet) {
                YSDKPayRequest(payRet, c, order, listener);
            }
        });
    }

    /**
     * Maps a YSDK pay result onto listener. With ret == 0, payState 0 is success, 1 goes to
     * payCancelled for a server check, 2 and -1 fail, and any other state calls nothing. With ret
     * != 0, flag 3100 fails with code -203, flag 4001 is treated as a cancel, and every other flag
     * fails with its own flag and message.
     */
    private void YSDKPayRequest(PayRet payRet, final Activity c, final OrderModel param, final CallbackListener listener) {
        if (payRet.ret == 0) {
            switch (payRet.payState) {
                case 0:
                    ChannelSupportImp.paySuccess(c, mUser, param, listener);
                    break;
                case 2:
                case -1:
                    listener.onFailed(ObraTixErrorCode.payFailed());
                    break;
                case 1:
                    payCancelled(c, mUser, param, listener);
                    break;
            }
        } else if (payRet.flag == 3100) {
            listener.onFailed(new ObraTixError(-203, "登录态过期，请重新登录"));
        } else if (payRet.flag == 4001) {
            // Same test as inside payCancelled, so a 4001 cancel reaches the server check only
            // when the YSDK config is not "CLOSE" and the order is not a "coin" order.
            if ("CLOSE".equals(Constants.TENCENT_CONFIG_YSDK) || "coin".equals(param.ysdk_type)) {
                listener.onFailed(ObraTixErrorCode.payCancelled());
            } else {
                payCancelled(c, mUser, param, listener);
            }
        } else {
            // 4002 is only logged here; it still fails with the flag and message below.
            if (payRet.flag == 4002) {
                LogUtils.e("支付失败，参数错误");
            }
            listener.onFailed(new ObraTixError(payRet.flag, payRet.msg));
        }
    }

    /**
     * 支付取消后查询订单
     *
     * @param c
     * @param user
     * @param order
     * @param listener
     */
    private void payCancelled(final Activity c, final User user,
                              final OrderModel order,
                              final CallbackListener listener) {
        // With the config "CLOSE" or a "coin" order the cancel is reported at once; otherwise the
        // server decides, and an order it reports paid becomes a success although YSDK said
        // cancelled.
        if ("CLOSE".equals(Constants.TENCENT_CONFIG_YSDK) || "coin".equals(order.ysdk_type)) {
            listener.onFailed(ObraTixErrorCode.payCancelled());
        } else {
            repeatQueryOrder(c, order, new QueryOrderCallback() {
                @Override
                public void onQueryOrderResult(boolean isSuccess) {
                    if (isSuccess) {
                        ChannelSupportImp.paySuccess(c, user, order, listener);
                    } else {
                        listener.onFailed(ObraTixErrorCode.payCancelled());
                    }
                }
            });
        }
    }

    /**
     * 多次查询订单结果，最多3次
     *
     * @param c
     * @param order
     * @param callback
     */
    private void repeatQueryOrder(Context c, OrderModel order, QueryOrderCallback callback) {
        int attemptCount = 0;
        // The Handler is bound to the main Looper, so each delayed retry starts its query from the
        // main thread; the first attempt runs right away on the calling thread.
        Handler handler = new Handler(Looper.getMainLooper());
        attemptQueryOrder(c, order, callback, handler, attemptCount);
    }

    /**
     * Counts attempts from 0 and calls callback exactly once. Example: attempts 0 and 1 report not
     * paid and are rescheduled with attemptCount + 1; attempt 2 reports not paid and, as 2 is not
     * below 2, passes false on. Any success ends the sequence at once with true.
     */
    private void attemptQueryOrder(Context c, OrderModel order, QueryOrderCallback callback, Handler handler, int attemptCount) {
        queryOrder(c, order, new QueryOrderCallback() {
            @Override
            public void onQueryOrderResult(boolean isSuccess) {
                if (isSuccess) {
                    callback.onQueryOrderResult(isSuccess);
                } else {
                    if (attemptCount < MAX_RETRY_COUNT - 1) {
                        // A fresh Random each time adds 0 to 1999 ms of jitter to the 3000 ms
                        // base.
                        long delayTime = RETRY_DELAY_MS + (new Random().nextInt(2000));
                        handler.postDelayed(
                                () -> {
                                    attemptQueryOrder(c, order, callback, handler, attemptCount + 1);
                                }, delayTime);
                    } else {
                        callback.onQueryOrderResult(isSuccess);
                    }
                }
            }
        });
    }

    /**
     * 查询订单是否支付成功
     *
     * @param c
     * @param order
     * @param callback
     */
    private void queryOrder(final Context c, final OrderModel order, final QueryOrderCallback callback) {
        // The server call runs in doInBackground off the main thread; the verdict is parsed and
        // delivered in onPostExecute on the main thread.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                try {
                    return ObraTixProxyApi.doQueryOrder(c, order);
                } catch (ObraTixProxyApiException e) {
                    // A failed query reads as not paid ("" is no JSON).
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            protected void onPostExecute(String jsonStr) {
                Boolean isSuccess = queryParseResponse(jsonStr);
                // With a null callback the verdict is dropped.
                if (callback != null) {
                    callback.onQueryOrderResult(isSuccess);
                }
            }
        }.execute("");
    }

    /**
     * 查询订单结果是否成功
     *
     * @param result
     * @return
     */
    private boolean queryParseResponse(String result) {
        // Both values default to 1, which counts as not paid, so a missing field can never yield
        // success.
        int code = 1;
        int order_status = 1;
        JSONObject jsonObject;
        try {
            // Text that is not a JSON object throws JSONException and returns false.
            jsonObject = new JSONObject(result);
            code = jsonObject.optInt("code", 1);
            order_status = jsonObject.optInt("order_status", 1);
        } catch (JSONException e1) {
            e1.printStackTrace();
            return false;
        }
        // Paid only when code is 0 and order_status is 2; for example {"code":0,"order_status":1}
        // returns false.
        if (order_status == 2 && code == 0) {
            return true;
        }
        return false;
    }

    /**
     * 腾讯服务器登录回调监听
     *
     * @param c
     * @return
     */
    private com.tencent.ysdk.module.user.UserListener getUserListener(final Activity c) {
        return new com.tencent.ysdk.module.user.UserListener() {
            @Override
            public void OnLoginNotify(final UserLoginRet ret) {
                // The handling is posted to c's UI thread, so bindSession and each userListener
                // call below run there.
                c.runOnUiThread(new Runnable() {
                    public void run() {
                        LogUtils.e("OnLoginNotify");
                        LogUtils.e("UserLoginRetret: flag: " + ret.flag + "nick-name： " + ret.nick_name + " errorcode: " + ret.errorCode + " platform: " + ret.platform);
                        // Only flag 0 proceeds to bindSession; 3100 and 3103 end without any
                        // callback, and every other flag fails the login, listed ones with code
                        // -104 and the flag in the message, unlisted ones with the flag itself as
                        // the code.
                        switch (ret.flag) {
                            /**登录成功*/
                            case 0:
                                bindSession(ret, c);
                                break;
                            case 3100:
                            case 3103:
                                break;
                            case 3101:
                                userListener.onLoginFailed(new ObraTixError(-104, "根据国家防沉迷通知的相关要求和腾讯最新强化的防沉迷策略，所有用户必须使用真实有效身份信息进行实名认证，建议您完成实名认证再登录进行游戏"));
                                break;
                            case 1001:
                            case 2002:
                                userListener.onLoginFailed(new ObraTixError(-104, "取消授权(" + ret.flag + ")"));
                                break;
                            case 1002:
                            case 2003:
                                userListener.onLoginFailed(new ObraTixError(-104, "登录失败(" + ret.flag + ")"));
                                break;
                            case 1003:
                                userListener.onLoginFailed(new ObraTixError(-104, "QQ登录异常(" + ret.flag + ")"));
                                break;
                            //手机未安装手Q
                            case 1004:
                                userListener.onLoginFailed(new ObraTixError(-104, "手机未安装手Q(" + ret.flag + ")"));
                                break;
                            //手机手Q版本太低
                            case 1005:
                                userListener.onLoginFailed(new ObraTixError(-104, "手机手Q版本太低(" + ret.flag + ")"));
                                break;
                            //手机未安装微信
                            case 2000:
                                userListener.onLoginFailed(new ObraTixError(-104, "手机未安装微信(" + ret.flag + ")"));
                                break;
                            //手机微信版本太低
                            case 2001:
                                userListener.onLoginFailed(new ObraTixError(-104, "手机微信版本太低(" + ret.flag + ")"));
                                break;
                            //微信登录失败
                            case 2004:
                                userListener.onLoginFailed(new ObraTixError(-104, "微信登录失败(" + ret.flag + ")"));
                                break;
                            case 3105:
                                userListener.onLoginFailed(new ObraTixError(-104, "用户退出登录(" + ret.flag + ")"));
                                break;
                            default:
                                userListener.onLoginFailed(new ObraTixError(ret.flag, "登录失败"));
                                break;
                        }
                    }
                });
            }

            @Override
            public void OnRelationNotify(UserRelationRet ret) {
                LogUtils.e(ret.msg);
            }

            @Override
            public void OnWakeupNotify(WakeupRet ret) {
                // Flags 3303 and 3302 leave the session alone; 3301 and any unlisted flag log the
                // user out, which clears mUser and fires userListener.onLogout.
                switch (ret.flag) {
                    case 3303:
                        LogUtils.d("OnWakeupNotify Wakeup_NeedUserSelectAccount");
                        break;
                    case 3301:
                        LogUtils.d("OnWakeupNotify Wakeup_NeedUserLogin");
                        logout(c);
                        break;
                    case 3302:
                        break;
                    default:
                        LogUtils.d("OnWakeupNotify else");
                        logout(c);
                        break;
                }
            }
        };
    }


    /**
     * QQ登录和微信登录都会触发此回调
     *
     * @param ret
     * @param c
     */
    private void bindSession(final UserLoginRet ret, final Activity c) {
        // pf and pfKey are stored before the ret check, so they change even when ret is non-zero
        // and no login follows.
        pf = ret.pf;
        pfKey = ret.pf_key;
        LogUtils.e("bindSession ret :: " + ret.toString());
        if (ret.ret == 0) {
            // 1: QQ, 2: 微信
            if (ret.platform == 1) {
                isQQLogined = true;
            } else if (ret.platform == 2) {
                isQQLogined = false;
            }
            qqPayToken = ret.getPayToken();
            String accessToken = ret.getAccessToken();
            wxAccessToken = ret.getAccessToken();
            String vopenId = ret.open_id;
            String name = ret.nick_name;
            // The user id is left empty; the open id, access token and nickname go to
            // ObraTixProxyHelper.doGetBSOpenId, whose answer arrives through the listener below.
            UserParam user = new UserParam("", vopenId, accessToken, name);
            user.tencentLoginType = isQQLogined ? "qq" : "weixin";
            ObraTixProxyHelper.doGetBSOpenId(c, new UserListener() {
                @Override
                public void onLogout() {
                    // The anti-addiction session is ended before the failure is reported.
                    YSDKApi.setAntiAddictGameEnd();
                    // "退出登录" on the pending-close dialog ends the sign-in, as a cancelled login does.
                    userListener.onLoginFailed(ObraTixErrorCode.loginCancelled());
                }

                @Override
                public void onLoginSuccess(User msg) {
                    LogUtils.e("onLoginSuccess");
                    // The proxy's User gets the YSDK pay token and pf values, and anti-addiction
                    // timing starts before the game hears of the success.
                    msg.channelPayToken = qqPayToken;
                    msg.pf = pf;
                    msg.pfkey = pfKey;
                    YSDKApi.setAntiAddictGameStart();
                    userListener.onLoginSuccess(msg);
                }

                @Override
                public void onLoginFailed(ObraTixError errormMsg) {
                    // Error code 500109 is not passed on as a login failure; the user is logged
                    // out instead, so the game sees onLogout.
                    if (errormMsg.getErrorCode() == 500109) {
                        logout(c);
                        return;
                    }
                    userListener.onLoginFailed(errormMsg);
                }
            }, user);
        }
    }

    public void login(Activity c, final ePlatform e) {
        LogUtils.e("login(Activity c, final ePlatform e)");

        // Hands the chosen platform and userListener to ChannelSupportImp.login; nothing is
        // returned here.
        ChannelSupportImp.login(c, e, userListener);
    }

    @Override
    public void logout(Activity c) {
        // mUser is cleared before YSDK logout and before the game is told, so isLogin already
        // returns false inside onLogout.
        mUser = null;
        YSDKApi.logout();
        userListener.onLogout();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // Every activity result is forwarded to YSDK after the base class handles it.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
    }

    @Override
    public void destroy(Activity activity) {
        super.destroy(activity);
        // Ends YSDK's anti-addiction session and clears GameSdkProxy; isInit is left as it is,
        // unlike in onDestroy.
        YSDKApi.setAntiAddictGameEnd();
        GameSdkProxy.clear();
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Clearing the static flag lets the next init run YSDK setup again.
        isInit = false;
    }
}
