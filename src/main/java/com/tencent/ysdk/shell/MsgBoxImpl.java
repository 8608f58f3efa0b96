package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * The "msgBox" module: after each login it fetches the user's message list for the login scene
 * from the YSDK back-end and shows every message it holds; the game may show a message, or a
 * fetched one by its id, through MsgBoxApiImpl.
 */
public class MsgBoxImpl extends BaseTask {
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
                    fetch(ret);
                }
            }
        });
    }

    private void fetch(UserLoginRet ret) {
        String token = ret.platform == ePlatform.QQ.val() ? ret.getPayToken() : ret.getAccessToken();
        RequestQueue.getInstance().add(new MsgListRequest(ePlatform.getEnum(ret.platform), ret.open_id, token,
                Scene.Type.login.name(), new ResponseCallback<MsgBoxModule>() {
                    @Override
                    public void onResponse(MsgBoxModule response) {
                        if (response.code != 0) {
                            Logger2.warn("YSDK MSGBOX", "msg list failed: " + response.code + " " + response.message);
                            return;
                        }
                        synchronized (MsgBoxImpl.this) {
                            messages = response;
                        }
                        for (Object item : response.msgItems.values()) {
                            show((MsgItem) item);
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
