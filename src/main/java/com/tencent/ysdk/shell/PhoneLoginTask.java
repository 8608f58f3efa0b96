package com.tencent.ysdk.shell;

import android.os.AsyncTask;

/**
 * Signs in with the number a one-click token stands for: execute(token, authInfo) asks the YSDK
 * server (/phone/login) and tells the dialog the outcome on the main thread.
 */
public class PhoneLoginTask extends AsyncTask<Object, Void, MobileDataHandler> {
    private final DialogCallbacks dialog;

    public PhoneLoginTask(DialogCallbacks dialog) {
        this.dialog = dialog;
    }

    @Override
    protected MobileDataHandler doInBackground(Object... args) {
        AuthInfo authInfo = (AuthInfo) args[1];
        final MobileDataHandler[] answer = new MobileDataHandler[1];
        RequestQueue.getInstance().send(new PhoneLoginRequest("/phone/login", MobileDataHandler.class,
                new ResponseCallback<MobileDataHandler>() {
                    @Override
                    public void onResponse(MobileDataHandler response) {
                        answer[0] = response;
                    }
                }, "token", String.valueOf(args[0]), "key", authInfo.typeKey));
        return answer[0];
    }

    @Override
    protected void onPostExecute(MobileDataHandler response) {
        if (response.ret == 0) {
            dialog.onOauthSucc(response);
        } else {
            dialog.onOauthFail(response.ret, response.ret, response.message);
        }
    }
}
