package com.tencent.ysdk.shell;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.DefaultActivityLifecycleCallbacks;
import com.tencent.ysdk.shell.framework.FrameworkContext;

import org.json.JSONObject;

/**
 * The "msgBox" module: after each login it fetches the user's message list for the login scene
 * from the YSDK back-end and shows every message it holds; when billing opens its pay page it
 * fetches the paying scene's list, whose pay pop-up (pay_data, when pay_enable is on) shows over
 * the pay page. The list's tips (data_v2) show as the module parses them. The game may show a
 * message, or a fetched one by its id, through MsgBoxApiImpl.
 */
public class MsgBoxImpl extends BaseTask {
    /** Billing's pay page, under the name the message box checks. */
    public static final String PAY_PAGE = "com.tencent.midas.proxyactivity.APMidasPayProxyActivity";
    private MsgBoxModule messages;

    public MsgBoxImpl() {
        tag = "msgBox";
    }

    @Override
    public void onStart() {
        UserManager.addLoginListener(new LoginListener() {
            @Override
            public void OnLoginNotify(UserLoginRet ret) {
                if (ret.ret == 0) {
                    fetch(ret, Scene.Type.login.name(), null);
                }
            }
        });
        FrameworkContext.getInstance().getApplication().registerActivityLifecycleCallbacks(new DefaultActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                UserLoginRet ret = UserManager.getInstance().getLoginRet();
                if (PAY_PAGE.equals(activity.getClass().getName()) && ret.ret == 0) {
                    fetch(ret, Scene.Type.paying.name(), activity);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (PAY_PAGE.equals(activity.getClass().getName())) {
                    PayPopWindowManager.getInstance().hideAll();
                }
            }
        });
    }

    private void fetch(UserLoginRet ret, String scene, final Activity payPage) {
        String token = ret.platform == ePlatform.QQ.val() ? ret.getPayToken() : ret.getAccessToken();
        RequestQueue.getInstance().add(new MsgListRequest(ePlatform.getEnum(ret.platform), ret.open_id, token,
                scene, new ResponseCallback<MsgBoxModule>() {
                    @Override
                    public void onResponse(MsgBoxModule response) {
                        if (response.code != 0) {
                            Logger2.warn("YSDK MSGBOX", "msg list failed: " + response.code + " " + response.message);
                            return;
                        }
                        if (payPage == null) {
                            synchronized (MsgBoxImpl.this) {
                                messages = response;
                            }
                        }
                        for (Object item : response.msgItems.values()) {
                            show((MsgItem) item);
                        }
                        if (payPage != null && response.payEnabled && response.payMsgItem != null && !payPage.isFinishing()) {
                            try {
                                JSONObject json = new JSONObject(response.getMsgListJson());
                                PayPopWindowManager.getInstance().show(payPage,
                                        new PayPopInfo(new JSONObject(json.optString("pay_data"))));
                            } catch (Exception e) {
                                Logger2.warn("YSDK MSGBOX", "pay pop-up failed: " + e);
                            }
                        }
                    }
                }));
    }

    public void show(MsgItem item) {
        new MsgBoxView().show(item);
    }

    /** Shows a fetched message; an unknown id is only logged. */
    public void showById(String id) {
        MsgItem item;
        synchronized (this) {
            item = messages == null ? null : (MsgItem) messages.msgItems.get(id);
        }
        if (item == null) {
            Logger2.warn("YSDK MSGBOX", "no message " + id);
            return;
        }
        show(item);
    }

    public synchronized void destroy() {
        messages = null;
    }
}
