/*
 * Runs on the SMS dialog's UI handler after a failed captcha. It re-enables the send button and
 * shows a toast only for error codes that OauthError reports as known.
 */
package com.tencent.ysdk.shell;

class CaptchaFailRunnable implements Runnable {
    private final int errorCode;
    private final CaptchaVerifyListener outer;

    public CaptchaFailRunnable(CaptchaVerifyListener outer, int errorCode) {
        this.outer = outer;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        outer.dialog.updateSendButton(false);
        OauthError error = OauthError.of(errorCode);
        if (error.isKnown()) {
            ToastUtil2.show(error.getMessage(errorCode));
        }
    }
}
