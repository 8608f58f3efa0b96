/*
 * Bridges the game's login and payment calls to YSDK, with each order first built on the project's
 * server through ObraTixProxyHelper. pay picks a server flow by Constants.TENCENT_CONFIG_YSDK:
 * "CLOSE" builds a Tencent order and then recharges game coin. Any other value copies the user's
 * channel credentials onto the order, then recharges or buys goods depending on the order's
 * ysdk_type. Results reach the caller's CallbackListener directly or go to the YSDK PayListener.
 * paySuccess, when the configuration is "CLOSE" or the order type is "coin", confirms consumption
 * with the server on a background thread and reports the trade numbers.
 */
package com.obratix.android.uo.imp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;

import com.base.autopathbase.ChangeQuickRedirect;
import com.obratix.android.uo.BSGameInfo;
import com.obratix.android.uo.ObraTixError;
import com.obratix.android.uo.ObraTixProxyHelper;
import com.obratix.android.uo.Constants;
import com.obratix.android.uo.api.ObraTixProxyApi;
import com.obratix.android.uo.api.ObraTixProxyApiException;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.callback.OrderCallbackListener;
import com.obratix.android.uo.callback.UserListener;
import com.obratix.android.uo.model.OrderModel;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.utils.LogUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayListener;

import java.io.ByteArrayOutputStream;

public class ChannelSupportImp {
    /**
     * When the proxy reports a call as supported, each method here returns early with the proxy's
     * result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 调用登录
     */
    public static void login(Activity activity, ePlatform platform, final UserListener listener) {
        if (PatchProxy.proxy(new Object[]{activity, platform, listener}, null, changeQuickRedirect, true, 2663,
                new Class[]{Activity.class, ePlatform.class, UserListener.class}, void.class).isSupported) {
            return;
        }
        // Only the platform reaches YSDKApi.login, and this method returns before any login
        // outcome exists.
        YSDKApi.login(platform);
    }

    /**
     * 调用支付
     */
    public static void pay(final Activity activity, final OrderModel orderMode, final User mUser, final CallbackListener listener, final PayListener payListener) {
        if (PatchProxy.proxy(new Object[]{activity, orderMode, mUser, listener, payListener}, null, changeQuickRedirect,
                true, 2664,
                new Class[]{Activity.class, OrderModel.class, User.class, CallbackListener.class, PayListener.class},
                void.class).isSupported) {
            return;
        }
        LogUtils.e("ChannelSupportImp ：：： pay");

        // With the Tencent-order flow and a ratio of exactly "1", the fee must be a whole multiple
        // of 100, because the recharge amount is total_fee / 100 times the ratio. For example,
        // total_fee 650 leaves 50 and fails with -203.
        if ("CLOSE".equals(Constants.TENCENT_CONFIG_YSDK) && BSGameInfo.getInstance().channelPaymentRatio.equals("1")) {
            if (orderMode.total_fee % 100 != 0) {
                listener.onFailed(new ObraTixError(-203, "只支持整数"));
                return;
            }
        }

        // 以下调用msdk安全api必要参数
        // 应用解析资源图片常见方法如下，游戏可根据实际情况使用其他方法
        int resId = activity.getResources().getIdentifier("msdk_pay_icon", "drawable", activity.getPackageName());
        Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), resId);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // The icon is compressed to PNG once at full quality, and the same bytes are reused by
        // whichever YSDK call the order callback makes; final lets the anonymous callbacks capture
        // them.
        final byte[] appResData = baos.toByteArray();

        if ("CLOSE".equals(Constants.TENCENT_CONFIG_YSDK)) {
            // The user's channel id, tokens, pf values and login type go to the server so it can
            // build the order for the Tencent account.
            ObraTixProxyHelper.doBuildTencentOrder(activity, orderMode, mUser.channelUID, mUser.channelToken, mUser.channelPayToken, mUser.pf, mUser.pfkey, mUser.tencentLoginType, new OrderCallbackListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(OrderModel order) {
                    if (PatchProxy.proxy(new Object[]{order}, this, changeQuickRedirect, false, 2666,
                            new Class[]{OrderModel.class}, void.class).isSupported) {
                        return;
                    }
                    LogUtils.e("ChannelSupportImp ：：： tencent_success : " + order.tencent_success);
                    // tencent_success means the server already completed the charge, so the trade
                    // numbers go straight to the listener and no YSDK payment starts.
                    if (order.tencent_success) {
                        Bundle bundle = new Bundle();
                        bundle.putString("out_trade_no", order.cp_out_trade_no);
                        bundle.putString("bs_out_trade_no", order.bs_trade_no);
                        listener.onSuccess(bundle);
                        return;
                    }
                    // The coin amount is total_fee / 100 times the ratio, truncated to int:
                    // total_fee 600 with ratio "10" gives 6 × 10 = 60, sent as "60". The outcome
                    // then arrives at payListener, not listener.
                    YSDKApi.recharge("1", Integer.toString((int) (order.total_fee / 100 * Float.parseFloat(BSGameInfo.getInstance().channelPaymentRatio))), false, appResData, "", payListener);

                }

                @Override
                public void onFailed(ObraTixError error) {
                    if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 2667,
                            new Class[]{ObraTixError.class}, void.class).isSupported) {
                        return;
                    }
                    listener.onFailed(error);
                }
            });
        } else {
            LogUtils.e("111" + mUser.toString());
            // openid takes the channel UID, while openkey and payToken both take the channel pay
            // token, before the order goes to doBuildOrder.
            orderMode.openid = mUser.channelUID;
            orderMode.openkey = orderMode.payToken = mUser.channelPayToken;
            orderMode.pf = mUser.pf;
            orderMode.pfkey = mUser.pfkey;
            ObraTixProxyHelper.doBuildOrder(activity, orderMode, new OrderCallbackListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(OrderModel order) {
                    if (PatchProxy.proxy(new Object[]{order}, this, changeQuickRedirect, false, 2668,
                            new Class[]{OrderModel.class}, void.class).isSupported) {
                        return;
                    }
                    LogUtils.e("ChannelSupportImp ：：： onSuccess : " + order);
                    LogUtils.e("ChannelSupportImp ：：： ysdk_type : " + order.ysdk_type);
                    LogUtils.e("ChannelSupportImp ：：： tencent_success : " + order.tencent_success);
                    if (order.tencent_success) {
                        Bundle bundle = new Bundle();
                        bundle.putString("out_trade_no", order.cp_out_trade_no);
                        bundle.putString("bs_out_trade_no", order.bs_trade_no);
                        listener.onSuccess(bundle);
                        return;
                    }

                    // fee is computed before the type check but is used only by the coin branch.
                    int fee = (int) (order.total_fee / 100 * Float.parseFloat(BSGameInfo.getInstance().channelPaymentRatio));

                    if ("coin".equals(order.ysdk_type)) {
                        // The whole-number check repeats here because the one at the top of pay
                        // runs only in the "CLOSE" configuration.
                        if (BSGameInfo.getInstance().channelPaymentRatio.equals("1")) {
                            if (order.total_fee % 100 != 0) {
                                listener.onFailed(new ObraTixError(-203, "只支持整数"));
                                return;
                            }
                        }

                        YSDKApi.recharge("1", Integer.toString(fee), false, appResData, "", payListener);
                    } else {
                        // Non-coin orders buy goods with the server-produced channel_sign instead
                        // of an amount.
                        YSDKApi.buyGoods("1", order.channel_sign, appResData, "", payListener);
                    }
                }

                @Override
                public void onFailed(ObraTixError error) {
                    if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 2669,
                            new Class[]{ObraTixError.class}, void.class).isSupported) {
                        return;
                    }
                    LogUtils.e("ChannelSupportImp ：：： error" + error.toString());
                    listener.onFailed(error);
                }
            });
        }
    }

    /**
     * 调用支付完成
     */
    public static void paySuccess(final Activity activity, final User mUser, final OrderModel order, final CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{activity, mUser, order, listener}, null, changeQuickRedirect, true, 2665,
                new Class[]{Activity.class, User.class, OrderModel.class, CallbackListener.class}, void.class).isSupported) {
            return;
        }
        // consume is a network call, so it runs in doInBackground, and the listener is called from
        // onPostExecute on the main thread.
        new AsyncTask<String, Void, Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // Holds the second consume exception so onPostExecute can add its message to the
            // failure.
            private ObraTixProxyApiException error;

            @Override
            protected Integer doInBackground(String... strings) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{strings}, this, changeQuickRedirect, false, 2670,
                        new Class[]{String[].class}, Integer.class);
                if (result.isSupported) {
                    return (Integer) result.result;
                }

                // The fee string is total_fee / 100, so 600 becomes "6".
                String fee = String.valueOf(order.total_fee / 100);
                LogUtils.e("paySuccess ：：： ysdk_type : " + order.ysdk_type);
                LogUtils.e("paySuccess ：：： TENCENT_CONFIG_YSDK : " + Constants.TENCENT_CONFIG_YSDK);
                // Only these cases consume; otherwise 0 is returned, and onPostExecute treats it
                // as success without any server call.
                if ("CLOSE".equals(Constants.TENCENT_CONFIG_YSDK) || "coin".equals(order.ysdk_type)) {
                    try {
                        return ObraTixProxyApi.consume(activity, order.bs_trade_no, mUser.channelUID, mUser.channelToken, mUser.channelPayToken, mUser.pf, mUser.pfkey, fee, mUser.tencentLoginType);
                    } catch (ObraTixProxyApiException e) {
                        // Retried once with identical arguments; only a second exception becomes
                        // -1.
                        try {
                            return ObraTixProxyApi.consume(activity, order.bs_trade_no, mUser.channelUID, mUser.channelToken, mUser.channelPayToken, mUser.pf, mUser.pfkey, fee, mUser.tencentLoginType);
                        } catch (ObraTixProxyApiException e1) {
                            this.error = e1;
                            return -1;
                        }
                    }
                }
                return 0;

            }

            @Override
            public void onPostExecute(Integer errorCode) {
                if (PatchProxy.proxy(new Object[]{errorCode}, this, changeQuickRedirect, false, 2671,
                        new Class[]{Integer.class}, void.class).isSupported) {
                    return;
                }

                // -1 is the failure value: both consumes threw (a non-zero answer code throws
                // too), or the reply was malformed JSON. Any other value (the balance) is success.
                if (errorCode == -1) {
                    listener.onFailed(new ObraTixError(-203, "消费失败" + (error != null ? error.getMessage() : "")));
                } else {

                    // Success reports both the game's out_trade_no and the server's bs_trade_no.
                    Bundle bundle = new Bundle();
                    bundle.putString("out_trade_no", order.cp_out_trade_no);
                    bundle.putString("bs_out_trade_no", order.bs_trade_no);
                    listener.onSuccess(bundle);
                }
            }
        }.execute("");
    }


}
