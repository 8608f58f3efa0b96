/*
 * Runs ObraTixProxyApi calls for unregistering an account, creating orders, login lookup, login
 * parameters, history queries, config fetches, activation, reporting and role or zone notices,
 * each on a background AsyncTask. The results go to CallbackListener, OrderCallbackListener,
 * UserListener or OrderListCallbackListener through onSuccess or onFailed, and failures carry an
 * ObraTixError. Tasks that catch ObraTixProxyApiException store it in their own error field in
 * doInBackground and read it in onPostExecute, which AsyncTask runs afterwards on the main thread.
 * Order creation sends UOTrackUtil pay and product events before the task starts and again when it
 * finishes. History queries pass the returned JSON text to parseHistoryOrder on the main thread.
 */
package com.obratix.android.uo;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.base.autopathbase.ChangeQuickRedirect;
import com.obratix.android.uo.api.ObraTixProxyApi;
import com.obratix.android.uo.api.ObraTixProxyApiException;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.callback.OrderCallbackListener;
import com.obratix.android.uo.callback.OrderListCallbackListener;
import com.obratix.android.uo.callback.UserListener;
import com.obratix.android.uo.model.HistoryModel;
import com.obratix.android.uo.model.HistoryOrderModel;
import com.obratix.android.uo.model.OrderModel;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.model.UserExtData;
import com.obratix.android.uo.model.UserParam;
import com.obratix.android.uo.utils.LogUtils;
import com.obratix.android.uo.utils.ToastUtil;
import com.obratix.android.uo.utils.UOTrackUtil;
import com.obratix.android.uo.widget.CloseAccountWaitingDialogFragment;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * These static wrappers run each ObraTixProxyApi call on an AsyncTask and report to the listener
 * from onPostExecute on the main thread. Every method, and every callback of each task, first asks
 * PatchProxy. When the call is reported as supported, the body is skipped and the patch result is
 * used.
 */
public class ObraTixProxyHelper {
    /**
     * Redirect passed to the PatchProxy checks made by the static methods with a null target. Each
     * anonymous task declares its own static field with this name, and inside the task that field
     * shadows this one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Calls ObraTixProxyApi.applyUnregisterAccount with the captured activity and token. The
     * Bundle it returns goes to onSuccess as it is, and a null result goes to onFailed.
     */
    public static void applyUnregisterAccount(final Activity activity, final String access_token, final CallbackListener callbackListener) {
        if (PatchProxy.proxy(new Object[]{activity, access_token, callbackListener}, null, changeQuickRedirect, true, 2204, new Class[]{Activity.class, String.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Started with an empty String array. doInBackground ignores its arguments and reads the
        // captured activity and access_token.
        new AsyncTask<String, Void, Bundle>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            private ObraTixProxyApiException error;

            public Bundle doInBackground(String... args) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 2228, new Class[]{String[].class}, Bundle.class);
                if (proxy.isSupported) {
                    return (Bundle) proxy.result;
                }
                try {
                    // The API's Bundle is the task result, so the listener receives exactly what
                    // the API built, with no keys added here.
                    return ObraTixProxyApi.applyUnregisterAccount(activity, access_token);
                } catch (ObraTixProxyApiException e) {
                    this.error = e;
                    return null;
                }
            }

            public void onPostExecute(Bundle bundle) {
                if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 2229, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null bundle comes from a caught exception and produces a default
                // ObraTixError. The exception's code is not forwarded.
                if (bundle == null) {
                    callbackListener.onFailed(new ObraTixError());
                } else {
                    callbackListener.onSuccess(bundle);
                }
            }
        }.execute(new String[0]);
    }

    /**
     * Calls ObraTixProxyApi.cancelApplyUnregisterAccount and turns its boolean into a listener
     * call: true gives onSuccess with an empty Bundle, and false or an exception gives onFailed.
     */
    public static void cancelUnregisterAccount(final Activity activity, final String access_token, final CallbackListener callbackListener) {
        if (PatchProxy.proxy(new Object[]{activity, access_token, callbackListener}, null, changeQuickRedirect, true, 2205, new Class[]{Activity.class, String.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        new AsyncTask<String, Void, Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            private ObraTixProxyApiException error;

            public Boolean doInBackground(String... args) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 2232, new Class[]{String[].class}, Boolean.class);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
                try {
                    // The primitive result is boxed so that it fits the task's Boolean result
                    // type. onPostExecute unboxes it with booleanValue().
                    return Boolean.valueOf(ObraTixProxyApi.cancelApplyUnregisterAccount(activity, access_token));
                } catch (ObraTixProxyApiException e) {
                    this.error = e;
                    return false;
                }
            }

            public void onPostExecute(Boolean bool) {
                if (PatchProxy.proxy(new Object[]{bool}, this, changeQuickRedirect, false, 2233, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // doInBackground maps every API exception to false. The caller then gets a default
                // ObraTixError without the server code.
                if (bool.booleanValue()) {
                    // The API reports only true or false, so the success Bundle has no keys.
                    callbackListener.onSuccess(new Bundle());
                } else {
                    callbackListener.onFailed(new ObraTixError());
                }
            }
        }.execute(new String[0]);
    }

    /**
     * Sends the createOrder pay event and the pay.create_order.api product event on the calling
     * thread, then builds the order in the background. When the task ends it sends either
     * createOrderSuccess or createOrderFail, then pay.create_order_result.api, and then returns to
     * the listener. orderModel is dereferenced before the task starts, so a null model fails here
     * on the caller's thread.
     */
    public static void doBuildOrder(final Activity activity, final OrderModel orderModel, final OrderCallbackListener orderCallbackListener) {
        if (PatchProxy.proxy(new Object[]{activity, orderModel, orderCallbackListener}, null, changeQuickRedirect, true, 2194, new Class[]{Activity.class, OrderModel.class, OrderCallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Captured by the task, so it crosses both threads. It holds tradeNo from the start, and
        // on failure onPostExecute adds stackTrace, code and msg, so createOrderFail carries all
        // four keys. Example: an exception with mCode 7 and message "m" yields {tradeNo,
        // stackTrace, code "7", msg "m"}.
        final HashMap payParams = new HashMap();
        payParams.put("tradeNo", orderModel.cp_out_trade_no);
        UOTrackUtil.trackPayEvent("createOrder", payParams);
        // Fields for the pay.create_order.api event. The event is sent whether or not the fields
        // were added.
        HashMap createEventMap = new HashMap();
        if (orderModel != null) {
            createEventMap.put("out_trade_no", orderModel.cp_out_trade_no);
            createEventMap.put("role", orderModel.role);
            createEventMap.put("zone_id", orderModel.zoneId);
            createEventMap.put("product_id", orderModel.product_id);
            LogUtils.d("3.3.8::平台下单埋点:" + orderModel.cp_out_trade_no + "|" + orderModel.role + "|" + orderModel.zoneId + "|" + orderModel.product_id);
        }
        UOTrackUtil.reportProductEvent("pay", "pay.create_order.api", createEventMap);
        // The model travels through execute and comes back as models[0], and onPostExecute
        // receives it again as builtModel.
        new AsyncTask<OrderModel, Void, OrderModel>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            private ObraTixProxyApiException error;

            public OrderModel doInBackground(OrderModel... models) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{models}, this, changeQuickRedirect, false, 2247, new Class[]{OrderModel[].class}, OrderModel.class);
                if (proxy.isSupported) {
                    return (OrderModel) proxy.result;
                }
                // ObraTixProxyApi.doBuildOrder returns nothing, so the same OrderModel instance,
                // with whatever the API set on it, is the result passed to onPostExecute and then
                // to onSuccess.
                OrderModel builtModel = models[0];
                try {
                    ObraTixProxyApi.doBuildOrder(activity, builtModel);
                    return builtModel;
                } catch (ObraTixProxyApiException e) {
                    // Keeping the exception lets onPostExecute forward its mCode and message,
                    // instead of only the default ObraTixError.
                    this.error = e;
                    return null;
                }
            }

            public void onPostExecute(OrderModel builtModel) {
                if (PatchProxy.proxy(new Object[]{builtModel}, this, changeQuickRedirect, false, 2248, new Class[]{OrderModel.class}, Void.TYPE).isSupported) {
                    return;
                }
                // builtModel is null when doInBackground caught an exception. If no exception was
                // stored, the pay event gets code "-1" and the listener gets a default
                // ObraTixError. Otherwise the exception's code and message go to both.
                if (builtModel == null) {
                    // The stack trace comes from a new Throwable made in onPostExecute, so it
                    // records the main-thread call path here, not the stored exception's own
                    // trace.
                    payParams.put("stackTrace", Log.getStackTraceString(new Throwable()));
                    if (this.error == null) {
                        payParams.put("code", "-1");
                        payParams.put("msg", "未知错误");
                        UOTrackUtil.trackPayEvent("createOrderFail", payParams);
                        orderCallbackListener.onFailed(new ObraTixError());
                    } else {
                        // mCode is turned into a String so that every value in payParams stays a
                        // String, like the "-1" used when no exception was stored.
                        payParams.put("code", String.valueOf(this.error.mCode));
                        payParams.put("msg", this.error.getMessage());
                        UOTrackUtil.trackPayEvent("createOrderFail", payParams);
                        orderCallbackListener.onFailed(new ObraTixError(this.error.mCode, this.error.getMessage()));
                    }
                    HashMap resultEventMap = new HashMap();
                    if (builtModel != null) {
                        resultEventMap.put("out_trade_no", builtModel.cp_out_trade_no);
                        resultEventMap.put("bs_trade_no", builtModel.bs_trade_no);
                        resultEventMap.put("role", builtModel.role);
                        resultEventMap.put("zone_id", builtModel.zoneId);
                        resultEventMap.put("product_id", builtModel.product_id);
                        payParams.put("code", "0");
                        if (this.error == null) {
                            payParams.put("msg", "未知错误");
                        } else {
                            payParams.put("msg", this.error.mCode + "|" + this.error.getMessage());
                        }
                        LogUtils.d("3.3.8::平台下单失败结果:" + builtModel.cp_out_trade_no + "|" + builtModel.bs_trade_no + "|" + builtModel.role + "|" + builtModel.zoneId + "|" + builtModel.product_id);
                    }
                    // The failure path reports the result event before it returns, so every
                    // finished task sends one pay.create_order_result.api event on success and on
                    // failure alike.
                    UOTrackUtil.reportProductEvent("pay", "pay.create_order_result.api", resultEventMap);
                    return;
                }
                // On success payParams still holds only tradeNo, because code, msg and stackTrace
                // are added only on the failure path.
                UOTrackUtil.trackPayEvent("createOrderSuccess", payParams);
                orderCallbackListener.onSuccess(builtModel);
                HashMap resultEventMap = new HashMap();
                // builtModel cannot be null here, because the null case returned above. The event
                // therefore carries the order fields together with result "1" and the success
                // message.
                if (builtModel != null) {
                    resultEventMap.put("out_trade_no", builtModel.cp_out_trade_no);
                    resultEventMap.put("bs_trade_no", builtModel.bs_trade_no);
                    resultEventMap.put("role", builtModel.role);
                    resultEventMap.put("zone_id", builtModel.zoneId);
                    resultEventMap.put("product_id", builtModel.product_id);
                    resultEventMap.put("result", "1");
                    resultEventMap.put("message", "平台下单成功");
                    LogUtils.d("3.3.8::平台下单成功结果:" + builtModel.cp_out_trade_no + "|" + builtModel.bs_trade_no + "|" + builtModel.role + "|" + builtModel.zoneId + "|" + builtModel.product_id);
                }
                UOTrackUtil.reportProductEvent("pay", "pay.create_order_result.api", resultEventMap);
            }
        }.execute(orderModel);
    }

    /**
     * Resolves the user through ObraTixProxyApi.doGetBSOpenId. A plain success gives
     * onLoginSuccess. Code 500101 opens CloseAccountWaitingDialogFragment, which receives the
     * listener and the user. Other API errors give onLoginFailed with the server code and message.
     */
    public static void doGetBSOpenId(final Activity activity, final UserListener userListener, final UserParam userParam) {
        if (PatchProxy.proxy(new Object[]{activity, userListener, userParam}, null, changeQuickRedirect, true, 2197, new Class[]{Activity.class, UserListener.class, UserParam.class}, Void.TYPE).isSupported) {
            return;
        }
        // Started with an empty array. The task works on the captured userParam, which becomes the
        // User result, since the return statement proves UserParam is assignable to User.
        new AsyncTask<String, Void, User>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            private ObraTixProxyApiException error;

            public User doInBackground(String... args) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 2259, new Class[]{String[].class}, User.class);
                if (proxy.isSupported) {
                    return (User) proxy.result;
                }
                try {
                    // The API call returns nothing, so anything it wrote into userParam reaches
                    // the listener through the returned instance.
                    ObraTixProxyApi.doGetBSOpenId(activity, userParam);
                    return userParam;
                } catch (ObraTixProxyApiException e) {
                    this.error = e;
                    // Code 500101 keeps the stored error and still returns the user. onPostExecute
                    // then takes the non-null branch with error set and shows the dialog. Any
                    // other code returns null, and the listener gets onLoginFailed with that code.
                    if (e.mCode == 500101) {
                        return userParam;
                    }
                    return null;
                }
            }

            public void onPostExecute(User user) {
                if (PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, 2260, new Class[]{User.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (user != null) {
                    // The channelToken rewrite happens before the error check, so the dialog
                    // fragment also receives the rewritten token.
                    if (isGionee()) {
                        try {
                            // Replaces the token with its "h" field, and optString gives "" when
                            // that key is missing. Example: {"h":"abc"} becomes "abc". Any
                            // exception, including a parse failure, sets the token to "".
                            user.channelToken = new JSONObject(user.channelToken).optString("h");
                        } catch (Exception e) {
                            user.channelToken = "";
                        }
                    }
                    // When an error is stored, no branch here calls userListener directly. Only
                    // the 500101 branch passes it on, by giving it to the dialog fragment.
                    if (this.error != null) {
                        int code = this.error.mCode;
                        if (code == 500100) {
                            LogUtils.i("UA::账号已注销------");
                            ToastUtil.showToast(activity, "账号已注销");
                            return;
                        } else if (code == 500101) {
                            LogUtils.i("UA::账号注销申请中------");
                            // The fragment gets the listener and the user, so that it can finish
                            // the login flow.
                            CloseAccountWaitingDialogFragment closeAccountWaitingDialogFragment = new CloseAccountWaitingDialogFragment(userListener, user);
                            FragmentTransaction beginTransaction = activity.getFragmentManager().beginTransaction();
                            beginTransaction.add(closeAccountWaitingDialogFragment, "CloseAccountWaitingDialogFragment");
                            // commitAllowingStateLoss avoids the IllegalStateException that commit
                            // throws once the activity has saved its instance state, which can
                            // happen because this callback arrives asynchronously.
                            beginTransaction.commitAllowingStateLoss();
                            return;
                        } else {
                            return;
                        }
                    }
                    userListener.onLoginSuccess(user);
                } else if (this.error == null) {
                    // A null user with no stored error gets the default ObraTixError.
                    userListener.onLoginFailed(new ObraTixError());
                } else {
                    userListener.onLoginFailed(new ObraTixError(this.error.mCode, this.error.getMessage()));
                }
            }
        }.execute(new String[0]);
    }

    /**
     * Fetches login parameters through ObraTixProxyApi.getSamsungLoginParams. On success the first
     * two array entries go into a Bundle as login_param and c_time.
     */
    public static void doGetSanmsungLoginParam(final Activity activity, final String channelAppid, final String channelSdkVersion, final String packageName, final CallbackListener callbackListener) {
        if (PatchProxy.proxy(new Object[]{activity, channelAppid, channelSdkVersion, packageName, callbackListener}, null, changeQuickRedirect, true, 2195, new Class[]{Activity.class, String.class, String.class, String.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        new AsyncTask<String, Void, String[]>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            private ObraTixProxyApiException error;

            public String[] doInBackground(String... args) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 2251, new Class[]{String[].class}, String[].class);
                if (proxy.isSupported) {
                    return (String[]) proxy.result;
                }
                try {
                    return ObraTixProxyApi.getSamsungLoginParams(activity, channelAppid, channelSdkVersion, packageName);
                } catch (ObraTixProxyApiException e) {
                    this.error = e;
                    return null;
                }
            }

            public void onPostExecute(String[] loginParams) {
                if (PatchProxy.proxy(new Object[]{loginParams}, this, changeQuickRedirect, false, 2252, new Class[]{String[].class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null or empty array counts as failure. With no stored exception the code is
                // -104 with its own message; otherwise the exception's mCode and message are
                // forwarded.
                if (loginParams == null || loginParams.length == 0) {
                    if (this.error == null) {
                        callbackListener.onFailed(new ObraTixError(-104, "登录参数获失败"));
                        return;
                    } else {
                        callbackListener.onFailed(new ObraTixError(this.error.mCode, this.error.getMessage()));
                        return;
                    }
                }
                Bundle bundle = new Bundle();
                // The order is fixed: index 0 is login_param and index 1 is c_time.
                bundle.putString("login_param", loginParams[0]);
                bundle.putString("c_time", loginParams[1]);
                callbackListener.onSuccess(bundle);
            }
        }.execute(channelAppid, channelSdkVersion, packageName);
    }

    /**
     * Runs ObraTixProxyApi.doReport once in the background. callbackListener goes to the API
     * itself, so any callback comes from that call, not from this task. Every Throwable is printed
     * and swallowed, and onPostExecute adds nothing.
     */
    public static void doReport(Context context, String actionName, CallbackListener callbackListener) {
        if (PatchProxy.proxy(new Object[]{context, actionName, callbackListener}, null, changeQuickRedirect, true, 2198, new Class[]{Context.class, String.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        new AsyncTask<String, Void, Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            private ObraTixProxyApiException error;

            public Void doInBackground(String... args) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 2263, new Class[]{String[].class}, Void.class);
                if (proxy.isSupported) {
                    return (Void) proxy.result;
                }
                try {
                    LogUtils.v("report action" + actionName);
                    ObraTixProxyApi.doReport(context, actionName, callbackListener);
                    return null;
                } catch (Throwable th) {
                    th.printStackTrace();
                    return null;
                }
            }

            public void onPostExecute(Void result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 2264, new Class[]{Void.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onPostExecute(result);
            }
        }.execute(new String[0]);
    }

    /**
     * Fires ObraTixProxyApi.doUoActivate with the track parameters and has no listener. Any
     * Exception is printed and dropped, so the caller never learns the outcome.
     */
    public static void doUoActivate(final Context context, final String trackParams) {
        if (PatchProxy.proxy(new Object[]{context, trackParams}, null, changeQuickRedirect, true, 2189, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        new AsyncTask<String, Void, String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public String doInBackground(String... args) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 2209, new Class[]{String[].class}, String.class);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
                try {
                    ObraTixProxyApi.doUoActivate(context, trackParams);
                    return null;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            public void onPostExecute(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 2208, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onPostExecute(result);
            }
        }.execute(new String[0]);
    }

    /**
     * Runs ObraTixProxyApi.getUoSdkConfig in the background and reports nothing. An
     * ObraTixProxyApiException is kept in error, and IOException and HttpException are dropped.
     * The task always returns null.
     */
    public static void getUoSdkConfig(final Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 2191, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        new AsyncTask<String, Void, String>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            private ObraTixProxyApiException error;

            public String doInBackground(String... args) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 2239, new Class[]{String[].class}, String.class);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
                try {
                    ObraTixProxyApi.getUoSdkConfig(activity);
                    return null;
                } catch (ObraTixProxyApiException e) {
                    this.error = e;
                    return null;
                } catch (IOException | HttpException ignored) {
                    return null;
                }
            }

            public void onPostExecute(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 2240, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onPostExecute(result);
            }
        }.execute(new String[0]);
    }

    /**
     * Same pattern as getUoSdkConfig, for ObraTixProxyApi.getUoSdkHotConfig. The only effect is
     * what the API call does itself.
     */
    public static void getUoSdkHotConfig(final Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 2190, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        new AsyncTask<String, Void, String>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            private ObraTixProxyApiException error;

            public String doInBackground(String... args) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 2236, new Class[]{String[].class}, String.class);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
                try {
                    ObraTixProxyApi.getUoSdkHotConfig(activity);
                    return null;
                } catch (ObraTixProxyApiException e) {
                    this.error = e;
                    return null;
                } catch (IOException | HttpException ignored) {
                    return null;
                }
            }

            // Empty override: nothing runs on the main thread when the task ends, and there is no
            // PatchProxy check here.
            public void onPostExecute(String result) {
            }
        }.execute(new String[0]);
    }

    /**
     * Sends the order numbers, sign and signContent to ObraTixProxyApi.huaweiCashier. The listener
     * learns only whether an ObraTixProxyApiException was caught, with code and message on
     * failure.
     */
    public static void huaweiCashier(final Context context, final String biliOrderNo, final String channelOrderNo, final String sign, final String signContent, final CallbackListener callbackListener) {
        if (PatchProxy.proxy(new Object[]{context, biliOrderNo, channelOrderNo, sign, signContent, callbackListener}, null, changeQuickRedirect, true, 2202, new Class[]{Context.class, String.class, String.class, String.class, String.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        new AsyncTask<String, Void, String>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            private ObraTixProxyApiException error;

            public String doInBackground(String... args) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 2220, new Class[]{String[].class}, String.class);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
                if (args == null) {
                    return null;
                }
                try {
                    ObraTixProxyApi.huaweiCashier(context, biliOrderNo, channelOrderNo, sign, signContent);
                    return null;
                } catch (ObraTixProxyApiException e) {
                    this.error = e;
                    return null;
                }
            }

            public void onPostExecute(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 2221, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Success here only means that no ObraTixProxyApiException was caught. onSuccess
                // receives a null Bundle.
                if (this.error == null) {
                    callbackListener.onSuccess(null);
                } else {
                    callbackListener.onFailed(new ObraTixError(this.error.mCode, this.error.getMessage()));
                }
            }
        }.execute(new String[0]);
    }

    /**
     * Runs ObraTixProxyApi.initUnregisterAccount. On success the returned String goes to the
     * listener in a Bundle under "ret".
     */
    public static void initUnregisterAccount(final Activity activity, final CallbackListener callbackListener, final String access_token) {
        if (PatchProxy.proxy(new Object[]{activity, callbackListener, access_token}, null, changeQuickRedirect, true, 2203, new Class[]{Activity.class, CallbackListener.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        new AsyncTask<String, Void, String>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            private ObraTixProxyApiException error;

            public String doInBackground(String... args) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 2224, new Class[]{String[].class}, String.class);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
                try {
                    return ObraTixProxyApi.initUnregisterAccount(activity, access_token);
                } catch (ObraTixProxyApiException e) {
                    this.error = e;
                    return null;
                }
            }

            public void onPostExecute(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 2225, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null string, whether from a caught exception or from the API itself, gives the
                // default ObraTixError. The stored exception's code is not forwarded.
                if (result == null) {
                    callbackListener.onFailed(new ObraTixError());
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("ret", result);
                callbackListener.onSuccess(bundle);
            }
        }.execute(new String[0]);
    }

    /**
     * True when BSGameInfo's channelId equals "27". TextUtils.equals handles null, so a null
     * channelId gives false and does not throw.
     */
    public static boolean isGionee() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2199, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : TextUtils.equals(BSGameInfo.getInstance().channelId, "27");
    }

    /**
     * Turns one page of history JSON into HistoryOrderModel objects and calls the listener on the
     * calling thread, which is the main thread when queryHistoryOrder calls it. Example:
     * {"page_token":"p2","has_next_page":true,"purchase_histories":"[]"} gives onSuccess(empty
     * list, true, "p2").
     */
    public static void parseHistoryOrder(String str, OrderListCallbackListener orderListCallbackListener) {
        if (PatchProxy.proxy(new Object[]{str, orderListCallbackListener}, null, changeQuickRedirect, true, 2193, new Class[]{String.class, OrderListCallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            JSONObject json = new JSONObject(str);
            // getString, getBoolean and getInt throw JSONException when a key is missing or has
            // the wrong type. Any such error in the page or in any item fails the whole call with
            // code -99, and no partial list is delivered.
            String pageToken = json.getString("page_token");
            boolean hasNextPage = json.getBoolean("has_next_page");
            // purchase_histories is fetched as a String and parsed again into a JSONArray.
            JSONArray histories = new JSONArray(json.getString("purchase_histories"));
            List<HistoryOrderModel> orders = new ArrayList<>();
            if (histories.length() != 0) {
                // Items keep their array order, and each one must have product_id, order_no,
                // quantity and purchase_date.
                for (int i = 0; i < histories.length(); i++) {
                    JSONObject item = histories.getJSONObject(i);
                    HistoryOrderModel historyOrderModel = new HistoryOrderModel();
                    historyOrderModel.product_id = item.getString("product_id");
                    historyOrderModel.order_no = item.getString("order_no");
                    historyOrderModel.quantity = item.getInt("quantity");
                    historyOrderModel.purchase_date = item.getString("purchase_date");
                    orders.add(historyOrderModel);
                }
            }
            orderListCallbackListener.onSuccess(orders, hasNextPage, pageToken);
        } catch (JSONException e) {
            e.printStackTrace();
            orderListCallbackListener.onFailed(new ObraTixError(-99, e.getMessage()));
        }
    }

    /**
     * Queries the order history page set by queryPeriod, pageToken and maxPesults. The raw
     * purchaseHistories text then goes to parseHistoryOrder, or an empty list is returned when
     * that text is empty.
     */
    public static void queryHistoryOrder(final Context context, final User user, final int queryPeriod, final String pageToken, final int maxPesults, final OrderListCallbackListener orderListCallbackListener) {
        if (PatchProxy.proxy(new Object[]{context, user, new Integer(queryPeriod), pageToken, new Integer(maxPesults), orderListCallbackListener}, null, changeQuickRedirect, true, 2192, new Class[]{Context.class, User.class, Integer.TYPE, String.class, Integer.TYPE, OrderListCallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        new AsyncTask<HistoryModel, Void, HistoryModel>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            private ObraTixProxyApiException error;

            public HistoryModel doInBackground(HistoryModel... models) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{models}, this, changeQuickRedirect, false, 2243, new Class[]{HistoryModel[].class}, HistoryModel.class);
                if (proxy.isSupported) {
                    return (HistoryModel) proxy.result;
                }
                // The query model is built here from the captured arguments. The array passed to
                // execute is empty.
                HistoryModel historyModel = new HistoryModel();
                historyModel.maxPesults = maxPesults;
                historyModel.nextPageToken = pageToken;
                historyModel.queryPeriod = queryPeriod;
                try {
                    // The API fills historyModel in place. Only ObraTixProxyApiException gives a
                    // null result; IOException and HttpException are printed, and the model is
                    // still returned with whatever purchaseHistories it holds.
                    ObraTixProxyApi.queryHistoryOrder(context, user, historyModel);
                } catch (ObraTixProxyApiException e) {
                    this.error = e;
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (HttpException e) {
                    e.printStackTrace();
                }
                return historyModel;
            }

            public void onPostExecute(HistoryModel historyModel) {
                if (PatchProxy.proxy(new Object[]{historyModel}, this, changeQuickRedirect, false, 2244, new Class[]{HistoryModel.class}, Void.TYPE).isSupported) {
                    return;
                }
                // error is checked first. On the code path shown, error is set exactly when
                // doInBackground returned null, so historyModel is non-null in the two branches
                // below.
                if (this.error != null) {
                    orderListCallbackListener.onFailed(new ObraTixError(this.error.mCode, this.error.getMessage()));
                } else if (TextUtils.isEmpty(historyModel.purchaseHistories)) {
                    orderListCallbackListener.onSuccess(new ArrayList(), false, "");
                } else {
                    // Non-empty text is parsed on the main thread, and parseHistoryOrder itself
                    // calls onSuccess or onFailed.
                    ObraTixProxyHelper.parseHistoryOrder(historyModel.purchaseHistories, orderListCallbackListener);
                }
            }
        }.execute(new HistoryModel[0]);
    }

    /**
     * Fire-and-forget: runs ObraTixProxyApi.doCreteRole in the background with no listener and no
     * onPostExecute. Nothing here catches what the call throws.
     */
    public static void doCreateRole(final Activity activity, final UserExtData userExtData, final User user) {
        if (PatchProxy.proxy(new Object[]{activity, userExtData, user}, null, changeQuickRedirect, true, 2201, new Class[]{Activity.class, UserExtData.class, User.class}, Void.TYPE).isSupported) {
            return;
        }
        new AsyncTask<UserExtData, Void, Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public Void doInBackground(UserExtData... datas) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{datas}, this, changeQuickRedirect, false, 2218, new Class[]{UserExtData[].class}, Void.class);
                if (proxy.isSupported) {
                    return (Void) proxy.result;
                }
                // The captured userExtData is used, not datas[0], though both refer to the object
                // passed to execute.
                ObraTixProxyApi.doCreteRole(activity, userExtData, user);
                return null;
            }
        }.execute(userExtData);
    }

    /**
     * Fire-and-forget counterpart of doCreateRole for ObraTixProxyApi.doNotifyZone, with the same
     * captured arguments and no callback.
     */
    public static void doNotifyZone(final Activity activity, final UserExtData userExtData, final User user) {
        if (PatchProxy.proxy(new Object[]{activity, userExtData, user}, null, changeQuickRedirect, true, 2200, new Class[]{Activity.class, UserExtData.class, User.class}, Void.TYPE).isSupported) {
            return;
        }
        new AsyncTask<UserExtData, Void, Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public Void doInBackground(UserExtData... datas) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{datas}, this, changeQuickRedirect, false, 2216, new Class[]{UserExtData[].class}, Void.class);
                if (proxy.isSupported) {
                    return (Void) proxy.result;
                }
                ObraTixProxyApi.doNotifyZone(activity, userExtData, user);
                return null;
            }
        }.execute(userExtData);
    }

    /**
     * Follows doBuildOrder for the createOrder and pay.create_order.api events and for the
     * createOrderSuccess and createOrderFail pay events. It also passes the openid, key, token,
     * pf, pfkey and login type strings to the API. Unlike doBuildOrder, it sends no
     * pay.create_order_result.api event when the task ends.
     */
    public static void doBuildTencentOrder(final Activity activity, final OrderModel orderModel, final String openid, final String openKey, final String payToken, final String pf, final String pfkey, final String tencentLoginType, final OrderCallbackListener orderCallbackListener) {
        if (PatchProxy.proxy(new Object[]{activity, orderModel, openid, openKey, payToken, pf, pfkey, tencentLoginType, orderCallbackListener}, null, changeQuickRedirect, true, 2196, new Class[]{Activity.class, OrderModel.class, String.class, String.class, String.class, String.class, String.class, String.class, OrderCallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        final HashMap payParams = new HashMap();
        payParams.put("tradeNo", orderModel.cp_out_trade_no);
        UOTrackUtil.trackPayEvent("createOrder", payParams);
        HashMap createEventMap = new HashMap();
        if (orderModel != null) {
            createEventMap.put("out_trade_no", orderModel.cp_out_trade_no);
            createEventMap.put("role", orderModel.role);
            createEventMap.put("zone_id", orderModel.zoneId);
            createEventMap.put("product_id", orderModel.product_id);
            LogUtils.d("3.3.8::平台下单埋点:" + orderModel.cp_out_trade_no + "|" + orderModel.role + "|" + orderModel.zoneId + "|" + orderModel.product_id);
        }
        UOTrackUtil.reportProductEvent("pay", "pay.create_order.api", createEventMap);
        new AsyncTask<OrderModel, Void, OrderModel>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            private ObraTixProxyApiException error;

            public OrderModel doInBackground(OrderModel... models) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{models}, this, changeQuickRedirect, false, 2255, new Class[]{OrderModel[].class}, OrderModel.class);
                if (proxy.isSupported) {
                    return (OrderModel) proxy.result;
                }
                // The API call returns nothing, so the model passed to execute, with whatever the
                // API set on it, is the success result.
                OrderModel builtModel = models[0];
                try {
                    ObraTixProxyApi.doBuildTencentOrder(activity, builtModel, openid, openKey, payToken, pf, pfkey, tencentLoginType);
                    return builtModel;
                } catch (ObraTixProxyApiException e) {
                    this.error = e;
                    return null;
                }
            }

            public void onPostExecute(OrderModel builtModel) {
                if (PatchProxy.proxy(new Object[]{builtModel}, this, changeQuickRedirect, false, 2256, new Class[]{OrderModel.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The failure handling matches doBuildOrder. The stack trace is taken from
                // onPostExecute, code "-1" is used with the default ObraTixError when no exception
                // was stored, and otherwise the exception's mCode and message are forwarded.
                if (builtModel == null) {
                    payParams.put("stackTrace", Log.getStackTraceString(new Throwable()));
                    if (this.error == null) {
                        payParams.put("code", "-1");
                        payParams.put("msg", "未知错误");
                        UOTrackUtil.trackPayEvent("createOrderFail", payParams);
                        orderCallbackListener.onFailed(new ObraTixError());
                        return;
                    }
                    payParams.put("code", String.valueOf(this.error.mCode));
                    payParams.put("msg", this.error.getMessage());
                    UOTrackUtil.trackPayEvent("createOrderFail", payParams);
                    orderCallbackListener.onFailed(new ObraTixError(this.error.mCode, this.error.getMessage()));
                    return;
                }
                UOTrackUtil.trackPayEvent("createOrderSuccess", payParams);
                orderCallbackListener.onSuccess(builtModel);
            }
        }.execute(orderModel);
    }

    /**
     * Older overload of doGetBSOpenId that takes three separate strings. The method itself makes
     * no PatchProxy check and goes straight to the task. Its outcome mapping matches the UserParam
     * overload: 500101 opens the waiting dialog, and other errors give onLoginFailed.
     */
    @Deprecated
    public static void doGetBSOpenId(final Activity activity, final UserListener userListener, final String firstValue, final String secondValue, final String thirdValue) {
        new AsyncTask<String, Void, User>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            private ObraTixProxyApiException error;

            public User doInBackground(String... args) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 2212, new Class[]{String[].class}, User.class);
                if (proxy.isSupported) {
                    return (User) proxy.result;
                }
                // The three strings travel through execute in order, so firstValue, secondValue
                // and thirdValue become the second, third and fourth UserParam constructor
                // arguments after "". Reordering the execute arguments changes which field gets
                // which value.
                UserParam userParam = new UserParam("", args[0], args[1], args[2]);
                try {
                    ObraTixProxyApi.doGetBSOpenId(activity, userParam);
                    return userParam;
                } catch (ObraTixProxyApiException e) {
                    this.error = e;
                    // As in the other overload, 500101 returns the built user while keeping the
                    // error, which sends onPostExecute to the dialog branch.
                    if (e.mCode == 500101) {
                        return userParam;
                    }
                    return null;
                }
            }

            public void onPostExecute(User user) {
                if (PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, 2213, new Class[]{User.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (user != null) {
                    if (ObraTixProxyHelper.isGionee()) {
                        try {
                            user.channelToken = new JSONObject(user.channelToken).optString("h");
                        } catch (Exception e) {
                            user.channelToken = "";
                        }
                    }
                    if (this.error != null) {
                        int code = this.error.mCode;
                        if (code == 500100) {
                            LogUtils.i("UA::账号已注销------");
                            ToastUtil.showToast(activity, "账号已注销");
                            return;
                        } else if (code == 500101) {
                            LogUtils.i("UA::账号注销申请中------");
                            CloseAccountWaitingDialogFragment closeAccountWaitingDialogFragment = new CloseAccountWaitingDialogFragment(userListener, user);
                            FragmentTransaction beginTransaction = activity.getFragmentManager().beginTransaction();
                            beginTransaction.add(closeAccountWaitingDialogFragment, "CloseAccountWaitingDialogFragment");
                            beginTransaction.commitAllowingStateLoss();
                            return;
                        } else {
                            return;
                        }
                    }
                    // Reached only when no error was stored, after the channelToken rewrite has
                    // been applied if isGionee() is true.
                    userListener.onLoginSuccess(user);
                } else if (this.error == null) {
                    userListener.onLoginFailed(new ObraTixError());
                } else {
                    userListener.onLoginFailed(new ObraTixError(this.error.mCode, this.error.getMessage()));
                }
            }
        }.execute(firstValue, secondValue, thirdValue);
    }
}
