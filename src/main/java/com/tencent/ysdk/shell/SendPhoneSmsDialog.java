/*
 * Dialog where the user enters a phone number to receive an SMS code. Tapping send with an
 * 11-character raw number opens a captcha dialog, whose listener posts back through uiHandler. A
 * failed captcha re-enables the send button; a passed one leads to sendSmsAndDismiss, which
 * dispatches a SendSmsTask with the ticket and closes this dialog. The keyboard's done action
 * keeps the error tip, clear button and send button in step with the input, while typing only
 * hides the tip. Back clears the session before returning; close skips that.
 */
package com.tencent.ysdk.shell;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.tencent.ysdk.shell.framework.FrameworkContext;
import com.tencent.ysdk.shell.libware.ui.view.AutoSeparateEditText;

public class SendPhoneSmsDialog extends BaseDialog {
    private static final String TAG = "YSDK.SendPhoneSmsDialog";
    @ColorInt
    private static final int COLOR_DISABLED = Color.parseColor("#730080ff");
    @ColorInt
    private static final int COLOR_ENABLED = Color.parseColor("#ff0080ff");

    private TextView sendCodeButton;
    private View clearButton;
    private View phoneErrorTips;
    private AutoSeparateEditText phoneInput;
    /**
     * Set only by the constructors and passed to setupHeader at the end of initViews.
     */
    private boolean sendCountingDown;

    /**
     * CaptchaVerifyListener posts to this handler so captcha results reach views on the main
     * thread. It is set to null once the dialog is dismissed.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper());

    public SendPhoneSmsDialog(@NonNull Callback callback) {
        super(FrameworkContext.getInstance().getActivity(), callback);
        sendCountingDown = false;
    }

    public SendPhoneSmsDialog(boolean isSendCountingDown, @NonNull Callback callback) {
        super(FrameworkContext.getInstance().getActivity(), callback);
        sendCountingDown = isSendCountingDown;
    }

    @NonNull
    @Override
    public String getLayoutName() {
        return "com_tencent_ysdk_phone_send_sms";
    }

    @Override
    public void bindHeaderActions() {
        setActionListener(new ActionListener() {
            @Override
            public void onBackClick(View v) {
                Logger2.info(TAG, "onBackClick");
                SessionManager.getInstance().clear();
                goBack();
                dismiss();
            }

            @Override
            public void onCloseClick(View v) {
                Logger2.info(TAG, "onCloseClick");
                closeDialog();
                dismiss();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                uiHandler = null;
            }
        });

    }

    @Override
    public void initViews() {
        sendCodeButton = findViewById(getId("com_tencent_ysdk_send_sms_code"));
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (phoneInput == null) {
                    return; // 尚未创建好
                }
                String phoneNum = phoneInput.getRawText();
                // The raw text, without separators, must be exactly 11 characters. Any other
                // length makes the tap do nothing and shows no tip.
                if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11) {
                    showCaptchaDialog(phoneNum);
                }
            }
        });
        phoneInput = findViewById(getId("com_tencent_ysdk_phone_input_box"));
        phoneErrorTips = findViewById(getId("com_tencent_ysdk_phone_num_err_tips"));
        phoneInput.setFocusableInTouchMode(true);
        phoneInput.requestFocus();
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // 输入过程中如果改变了可能出现格式非法，关闭错误提示
                if (charSequence.toString().replaceAll(" ", "").length() != 11
                        && phoneErrorTips.getVisibility() != View.INVISIBLE) {
                    phoneErrorTips.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the done action is handled. The method returns false in every case, so the
                // editor's default handling of the action still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Logger2.info(TAG, "onEditorAction action done");
                    final String input = phoneInput.getText().toString();
                    // The clear button is updated only here, not while typing: it is hidden for
                    // empty input and shown otherwise.
                    if (input.length() == 0) {
                        clearButton.setVisibility(View.INVISIBLE);
                    } else if (clearButton.getVisibility() != View.VISIBLE) {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                    // Spaces are stripped before counting, so a spaced entry such as "123 4567
                    // 8901" counts 11 and goes on to the validity check. Any other length disables
                    // the send button.
                    if (input.replaceAll(" ", "").length() == 11) {
                        // An 11-digit number that PhoneNumberUtil rejects disables sending, shows
                        // the tip and selects the whole text so it can be retyped.
                        if (!PhoneNumberUtil.isValid(phoneInput.getRawText())) {
                            updateSendButton(true);
                            phoneErrorTips.setVisibility(View.VISIBLE);
                            phoneInput.requestFocus();
                            phoneInput.setSelection(0, phoneInput.getText().toString().length());
                            return false;
                        }
                        // updateSendButton(false) enables the button; true is the disabled state.
                        updateSendButton(false);
                    } else {
                        updateSendButton(true);
                    }
                }
                return false;
            }
        });

        clearButton = findViewById(getId("com_tencent_ysdk_phone_num_clear"));
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneInput.setText("");
            }
        });
        View phoneAreaContainer = findViewById(getId("com_tencent_ysdk_phone_area_container"));
        // Consumes clicks on the area container so they do nothing.
        phoneAreaContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 仅拦截点击，不做处理
            }
        });
        TextView phoneArea = findViewById(getId("com_tencent_ysdk_phone_area"));
        setupHeader(sendCountingDown);
    }

    private void showCaptchaDialog(String phoneNum) {
        CaptchaDialog dialog = new CaptchaDialog(getOwnerActivity(),
                new CaptchaVerifyListener(this, phoneNum));
        UiDispatcher.dispatch(dialog);
    }

    void sendSmsAndDismiss(String phoneNum, String ticketStr) {
        // The task receives the dialog's callback before dismiss, so the result still reaches the
        // caller after this dialog is gone.
        UiDispatcher.dispatch(new SendSmsTask(phoneNum, ticketStr, callback));
        dismiss();
    }

    /**
     * CaptchaFailRunnable calls this with false so the user can try again after a failed captcha.
     */
    void updateSendButton(boolean countingDown) {
        if (countingDown) {
            sendCodeButton.setTextColor(COLOR_DISABLED);
            sendCodeButton.setEnabled(false);
        } else {
            sendCodeButton.setTextColor(COLOR_ENABLED);
            sendCodeButton.setEnabled(true);
        }
    }
}
