package com.tencent.ysdk.shell;

/**
 * The captcha passed: the SMS code is sent to the number.
 */
class CaptchaSuccessRunnable implements Runnable {
    private final CaptchaVerifyListener outer;
    private final String ticket;

    CaptchaSuccessRunnable(CaptchaVerifyListener outer, String ticket) {
        this.outer = outer;
        this.ticket = ticket;
    }

    @Override
    public void run() {
        outer.dialog.sendSmsAndDismiss(outer.phone, ticket);
    }
}
