package com.tencent.ysdk.shell;

/**
 * Asks the YSDK server to send the SMS code (/phone/send_sms, with the captcha ticket); once
 * sent, the code is asked for in PhoneVerifyDialog. A refusal is shown as a toast and the number
 * dialog opens again, so the user can retry or close it.
 */
public class SendSmsTask implements Runnable {
    private final String phone;
    private final String ticket;
    private final Callback callback;

    public SendSmsTask(String phone, String ticket, Callback callback) {
        this.phone = phone;
        this.ticket = ticket;
        this.callback = callback;
    }

    @Override
    public void run() {
        SessionManager.getInstance().phone = phone;
        RequestQueue.getInstance().add(new PhoneLoginRequest("/phone/send_sms", BaseResponse.class,
                new ResponseCallback<BaseResponse>() {
                    @Override
                    public void onResponse(final BaseResponse response) {
                        if (response.ret != 0) {
                            ToastUtil2.show(OauthError.of(response.ret).getMessage(response.ret));
                        }
                        UiDispatcher.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (response.ret == 0) {
                                    new PhoneVerifyDialog(phone, callback).show();
                                } else {
                                    new SendPhoneSmsDialog(callback).show();
                                }
                            }
                        });
                    }
                }, "phone", phone, "ticket", ticket));
    }
}
