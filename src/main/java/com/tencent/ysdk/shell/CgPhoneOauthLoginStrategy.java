/*
 * Runs a phone one-click login flow. requestGwUrl asks a server for gateway URLs and a message id,
 * and sendGameEvent2 forwards them through CgSdk as a game event. tokenReceiver then waits up to
 * 10 seconds for a local broadcast carrying a token list. The msgId kept in gwToken ties that
 * broadcast to this request, and a matching reply goes to handleGetGwTokenListResult, which sends
 * the tokens to a second server request and, on success, opens PhoneAuthLoginDialog with the
 * stored callback. Other endings go through notifyCallback, and outcomes are reported with a
 * status code through reportStatus.
 */
package com.tencent.ysdk.shell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.gamematrixsdk.CgSdk;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.FrameworkContext;

import java.util.HashMap;
import java.util.Map;

public class CgPhoneOauthLoginStrategy implements LoginHandler2 {

    /**
     * Set by setCallback. On success it is handed to PhoneAuthLoginDialog; otherwise
     * notifyCallback invokes it.
     */
    public LoginCallback callback;
    /**
     * Set when requestGwUrl starts, so reportStatus can measure the elapsed whole seconds of this
     * attempt.
     */
    public long startTime;
    /**
     * The msgId from the URL response, saved before the game event is sent so the broadcast reply
     * can be matched against it.
     */
    public String gwToken;

    /**
     * 接收pe返回gw的token
     */
    public BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.debug("YSDK.CGPhoneOauthLoginStrategy", "onReceive");
            // The result is built from the broadcast intent, and its msgId is the key compared
            // with gwToken below.
            CGPhoneOauthResult result = CGPhoneOauthResult.fromIntent(intent);
            String msgId = result.getMsgId();
            if (TextUtils.isEmpty(gwToken) || TextUtils.isEmpty(msgId) || !gwToken.equals(msgId)) {
                //如果token为null或者和发送的消息的msgid不一致，结束流程
                reportStatus(-8);
                notifyCallback();
            } else {
                handleGetGwTokenListResult(result);
            }
            // Whichever branch ran, the pending timeout message is removed so it cannot end the
            // flow a second time.
            if (null != timeoutHandler) {
                timeoutHandler.removeMessages(2314);
            }
            //移除广播
            LocalBroadcaster.getInstance(context).unregisterReceiver(tokenReceiver);
        }
    };

    /**
     * Runs on the main looper, and message 2314 is the timeout posted by registerReceiver. Unlike
     * the other endings, it calls notifyCallback without a reportStatus call.
     */
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        // 超时后移除广播并结束流程
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 2314) {
                if (null != tokenReceiver) {
                    //移除广播
                    LocalBroadcaster.getInstance(FrameworkContext.getInstance().getContext())
                            .unregisterReceiver(tokenReceiver);
                }
                notifyCallback();
            }
        }
    };

    /**
     * Always 0 here, so notifyCallback passes 0 to the callback whichever path led to it.
     */
    public int getErrorCode() {
        return 0;
    }

    /**
     * Shared end point for failures and the timeout; it does nothing when no callback was set.
     */
    private void notifyCallback() {
        if (null != callback) {
            callback.onLoginResult(getErrorCode());
        }
    }

    private void registerReceiver() {
        // The receiver is registered before the game event is sent, so a fast reply cannot arrive
        // before anyone is listening.
        IntentFilter nameFilter = new IntentFilter(
                "com.tencent.ysdk.YSDK_CG_PHONE_OAUTH_GET_GW_TOKEN_LIST_RESULT");
        LocalBroadcaster.getInstance(FrameworkContext.getInstance().getContext())
                .registerReceiver(tokenReceiver, nameFilter);
        // 1000 * 10 ms is 10 seconds. If no broadcast removes message 2314 by then, timeoutHandler
        // unregisters the receiver and notifies the callback.
        timeoutHandler.sendEmptyMessageDelayed(2314, 1000 * 10);
    }

    @Override
    public void startLogin(LoginRequest request, LoginCallback callback) {
        // The request argument is not used; storing the callback is what starts the flow.
        setCallback(callback);
    }

    @Override
    public void setCallback(LoginCallback callback) {
        this.callback = callback;
        // Any call to setCallback starts a new server request, not only calls that come through
        // startLogin.
        requestGwUrl();
    }

    private void requestGwUrl() {
        startTime = System.currentTimeMillis();
        reportRequest();
        GwUrlRequest request = new GwUrlRequest(new ResponseCallback<GwUrlResult>() {
            @Override
            public void onResponse(GwUrlResult response) {
                Logger2.debug("YSDK.Phone", "getGwUrlResult= " + response.toString());
                // Only a zero ret with a non-empty URL list and a non-empty msgId moves on to the
                // game event; every other response ends the flow without a status report.
                if (response.ret == 0) {
                    if (response != null && response.getGwUrls() != null
                            && response.getGwUrls().size() != 0 && !TextUtils.isEmpty(response.getMsgId())) {
                        sendGameEvent2(response);
                    } else {
                        notifyCallback();
                    }
                } else {
                    notifyCallback();
                }
            }
        });
        RequestQueue.getInstance().enqueue(request);
    }

    private void reportRequest() {
        Map<String, String> reportParams = new HashMap<>();
        UserLoginRet ret = new UserLoginRet();
        UserManager.getInstance().getLoginRecord(ret);
        reportParams.put("loginType", "9");
        reportParams.put("offerid", FrameworkContext.getInstance().getOfferId());
        reportParams.put("channel", FrameworkContext.getInstance().getChannel());
        EventReporter.reportEvent("YSDK_User_OneClick_Request", 0, "user oneClick request",
                ePlatform.Phone.val(), ret.open_id, reportParams,
                System.currentTimeMillis(), true, ReportPolicy.Default, "");
    }

    private void reportStatus(int status) {
        // Integer division drops the remainder, so a 12,500 ms run reports 12.
        long costTimeS = (System.currentTimeMillis() - startTime) / 1000;
        Map<String, String> reportParams = new HashMap<>();
        UserLoginRet ret = new UserLoginRet();
        UserManager.getInstance().getLoginRecord(ret);
        // Unlike reportRequest, which always sends 9, the result event sends 11 in the cloud
        // environment.
        reportParams.put("loginType", FreeLoginManager.getInstance().isCloudEnv() ? "11" : "9");
        reportParams.put("oneClickRequestStatus", status + "");
        reportParams.put("phoneOneClickCosTimeSeconds", costTimeS + "");
        reportParams.put("offerid", FrameworkContext.getInstance().getOfferId());
        reportParams.put("channel", FrameworkContext.getInstance().getChannel());
        EventReporter.reportEvent("YSDK_User_OneClick_Result", 0, "user oneClick request",
                ePlatform.Phone.val(), ret.open_id, reportParams,
                System.currentTimeMillis(), true, ReportPolicy.Default, "");
    }

    private void handleGetGwTokenListResult(@NonNull CGPhoneOauthResult result) {
        Logger2.debug("YSDK.Phone",
                "handleCGPhoneOauthGetGwTokenListResult= " + result.toString());
        // An unsupported reply ends the flow with status -6 before any server call is made.
        if (!result.isSupported()) {
            reportStatus(-6);
            notifyCallback();
            return;
        }

        DefaultRequest request = new DefaultRequest(result.getTokenList(), result.getMsgId(),
                new ResponseCallback<AuthInfo>() {

                    @Override
                    public void onResponse(AuthInfo response) {
                        Logger2.debug("YSDK.Phone", "response= " + response.toString() + " , ret= "
                                + response.ret);
                        // A non-zero server ret ends with status -7. On zero, status 1 is reported
                        // and the login continues in the dialog, which receives the callback in
                        // place of notifyCallback.
                        if (response.ret != 0) {
                            reportStatus(-7);
                            notifyCallback();
                            return;
                        }
                        reportStatus(1);
                        // Hiding the shared loading indicator and showing the dialog both run
                        // through UiDispatcher.runOnUiThread, in that order.
                        UiDispatcher.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonLoadingManager.getInstance().hide();
                                PhoneAuthLoginDialog dialog = new PhoneAuthLoginDialog(result.getTokenList(),
                                        response, callback);
                                dialog.show();
                            }
                        });
                    }
                });
        RequestQueue.getInstance().enqueue(request);
    }

    private void sendGameEvent2(@NonNull GwUrlResult urlResult) {
        // gwToken must be set before registerReceiver so that any reply is compared with this
        // request's msgId.
        gwToken = urlResult.getMsgId();
        registerReceiver();
        GameEvent gameEvent = new PhoneOauthTokenListEvent(urlResult.getGwUrls(),
                urlResult.getMsgId());
        try {
            CgSdk.getInstance().sendGameEvent(gameEvent.toEventData());
        } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception error) {
            timeoutHandler.removeMessages(2314);
            LocalBroadcaster.getInstance(FrameworkContext.getInstance().getContext())
                    .unregisterReceiver(tokenReceiver);
            notifyCallback();
        }
    }
}
