/*
 * Shows which number the code went to and watches the code field; when the field reaches six
 * characters, it sends the number and code to the server. The answer is handled on the UI thread,
 * which either reports a login and dismisses or reveals the error line. The header's back and
 * close buttons and the resend link each dismiss this dialog after their own step.
 */
package com.tencent.ysdk.shell;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.ysdk.shell.framework.FrameworkContext;

/**
 * The SMS code step: six digits are checked with the YSDK server (/phone/check_sms_code); a
 * right code signs in with the openid of the answer, a wrong one shows the error line. "Send
 * again" goes back to the number step.
 */
public class PhoneVerifyDialog extends BaseDialog {
    /**
     * The number the code was sent to; it is shown in the tips line and sent with every check.
     */
    private final String phone;
    private EditText codeInput;
    private View codeErrorTips;

    public PhoneVerifyDialog(String phone, Callback callback) {
        super(FrameworkContext.getInstance().getActivity(), callback);
        this.phone = phone;
    }

    @Override
    public String getLayoutName() {
        return "com_tencent_ysdk_phone_verify";
    }

    @Override
    public void bindHeaderActions() {
        setActionListener(new ActionListener() {
            @Override
            public void onBackClick(View v) {
                // Clears SessionManager's state before going back; the close button does not clear
                // it.
                SessionManager.getInstance().clear();
                goBack();
                dismiss();
            }

            @Override
            public void onCloseClick(View v) {
                closeDialog();
                dismiss();
            }
        });
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(getId("com_tencent_ysdk_sms_tips"))).setText("验证码已发送至 " + phone);
        codeErrorTips = findViewById(getId("com_tencent_ysdk_sms_code_err_tips"));
        codeInput = findViewById(getId("com_tencent_ysdk_sms_verify_code"));
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the error line, so a failed code's tip disappears as soon as the
                // user retypes.
                codeErrorTips.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks only at exactly six characters: each time the text becomes six long
                // again, for example by deleting the last digit and typing another, a new check is
                // sent.
                if (s.length() == 6) {
                    checkCode(s.toString());
                }
            }
        });
        findViewById(getId("com_tencent_ysdk_retry_send_sms")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiDispatcher.showDialog(new SendPhoneSmsDialog(true, callback));
                dismiss();
            }
        });
        setupHeader(false);
    }

    private void checkCode(String code) {
        // add sends the request from the ThreadManager pool; the callback hops to the UI thread
        // before touching any view.
        RequestQueue.getInstance().add(new PhoneLoginRequest("/phone/check_sms_code", CheckSmsCodeResponse.class,
                new ResponseCallback<CheckSmsCodeResponse>() {
                    @Override
                    public void onResponse(final CheckSmsCodeResponse response) {
                        UiDispatcher.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // ret 0 logs in with the answer's openid and access token under
                                // login type "10"; any other ret only shows the error line and
                                // leaves the dialog open.
                                if (response.ret == 0) {
                                    reportLogin(new LoginParams.Builder().setOpenId(response.getOpenId())
                                            .setAccessToken(response.accessToken)
                                            .setAppId(FrameworkContext.getInstance().getAppId())
                                            .setLoginType("10").build());
                                    dismiss();
                                } else {
                                    codeErrorTips.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                }, "phone", phone, "code", code));
    }
}
