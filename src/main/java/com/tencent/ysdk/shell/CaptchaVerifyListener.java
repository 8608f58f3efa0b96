/*
 * Receives captcha results for one phone number and posts them to the owning SMS dialog's
 * main-looper handler, so the follow-up runnables touch views on the UI thread. On success it
 * passes the ticket, and on failure it passes the error code.
 */
package com.tencent.ysdk.shell;

class CaptchaVerifyListener implements CaptchaDialog.CaptchaListener {
    final String phone;
    final SendPhoneSmsDialog dialog;

    public CaptchaVerifyListener(SendPhoneSmsDialog dialog, String phone) {
        this.dialog = dialog;
        this.phone = phone;
    }

    @Override
    public void onCaptchaVerifySucc(String ticketStr) {
        Logger2.info("YSDK.SendPhoneSmsDialog", "onCaptchaVerifySucc");
        dialog.uiHandler.post(new CaptchaSuccessRunnable(this, ticketStr));
    }

    @Override
    public void onCaptchaVerifyFail(int result, int errorCode, String errorMsg) {
        Logger2.error("YSDK.SendPhoneSmsDialog", "onCaptchaVerifyFail errorCode= " + errorCode +
                " ,errMsg= " + errorMsg);
        dialog.uiHandler.post(new CaptchaFailRunnable(this, errorCode));
    }
}
