package com.tencent.ysdk.shell;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * A screen of the phone-number login. onCreate shows the layout named by getLayoutName, then
 * runs bindHeaderActions, initViewSafely (initViews) and initEventSafely. The header of the
 * layout has back and close buttons and a count-down line. Closing ends the login as cancelled
 * (flag 10002); reportLogin ends it with the signed-in number.
 */
public abstract class BaseDialog extends Dialog {
    public static final int FLAG_USER_CANCEL = 10002;
    public final Callback callback;
    private ActionListener actionListener;

    public interface ActionListener {
        void onBackClick(View v);

        void onCloseClick(View v);
    }

    public BaseDialog(Activity activity, Callback callback) {
        super(activity);
        this.callback = callback;
        setOwnerActivity(activity);
    }

    public abstract String getLayoutName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceHelper.getLayoutId(getLayoutName()));
        bindHeaderActions();
        initViewSafely();
        initEventSafely();
    }

    public void bindHeaderActions() {
    }

    public void initViewSafely() {
        try {
            initViews();
        } catch (Exception e) {
            Logger2.error("YSDK.BaseDialog", e);
        }
    }

    public void initViews() {
    }

    public void initEventSafely() {
    }

    public int getId(String name) {
        return ResourceHelper.getId(name);
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    /** Wires the header's back and close buttons; the count-down line shows while counting down. */
    public void setupHeader(boolean countingDown) {
        View back = findViewById(getId("com_tencent_ysdk_phone_login_back"));
        View close = findViewById(getId("com_tencent_ysdk_phone_login_close"));
        View timer = findViewById(getId("com_tencent_ysdk_timer_login"));
        timer.setVisibility(countingDown ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onBackClick(v);
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onCloseClick(v);
                }
            }
        });
    }

    /** Back to the login screen. */
    public void goBack() {
        UserManager.getInstance().login();
    }

    public void closeDialog() {
        UserLoginRet ret = new UserLoginRet();
        ret.platform = ePlatform.Phone.val();
        ret.flag = FLAG_USER_CANCEL;
        ret.msg = "user cancel";
        UserManager.getInstance().notifyLoginResult(ret);
        if (callback != null) {
            callback.onClose();
        }
    }

    public void onCloseClicked() {
        closeDialog();
    }

    /** The phone-number login succeeded: it becomes the current login. */
    public void reportLogin(LoginParams params) {
        UserLoginRet ret = new UserLoginRet();
        ret.ret = 0;
        ret.flag = 0;
        ret.platform = ePlatform.Phone.val();
        ret.open_id = params.openId;
        ret.setAccessToken(params.accessToken);
        ret.setLoginType(Integer.parseInt(params.loginType));
        LoginReporter.loginRequest(0, params.loginType, ePlatform.Phone);
        UserManager.getInstance().notifyLoginResult(ret);
    }
}
