package com.tencent.ysdk.shell;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.IYSDKLoginUi;
import com.tencent.ysdk.module.user.YSDKLoginManager;

import java.util.Map;

/**
 * The YSDK login screen. The CallResult carries the platform mask (QQ 4, WeChat 8, phone 0x10)
 * in code, whether the close button shows in success, and the privacy links (name to URL) in
 * extras. A platform button hides the screen and starts that login under the loading dialog; close
 * cancels the login.
 */
public class LoginDialog extends Dialog {
    private final CallResult config;

    public LoginDialog(Activity activity, CallResult config) {
        super(activity);
        this.config = config;
        setOwnerActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceHelper.getLayoutId("com_tencent_ysdk_login_ui_v2"));
        bind("com_tencent_ysdk_login_dialog_others_login_icon_qq", 4, ePlatform.QQ);
        bind("com_tencent_ysdk_login_dialog_others_login_icon_wechat", 8, ePlatform.WX);
        bind("com_tencent_ysdk_login_dialog_login", 0x10, ePlatform.Phone);
        View close = findViewById(ResourceHelper.getId("com_tencent_ysdk_login_dialog_close"));
        close.setVisibility(config.isSuccess() ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YSDKLoginManager.getInstance().getLoginUi().onLoginUiClose();
            }
        });
        TextView privacy = findViewById(ResourceHelper.getId("com_tencent_ysdk_login_privacy_text"));
        Map extras = config.getExtras();
        privacy.setVisibility(extras == null || extras.isEmpty() ? View.GONE : View.VISIBLE);
        if (extras != null) {
            StringBuilder text = new StringBuilder("登录即同意");
            for (Object name : extras.keySet()) {
                text.append(name);
            }
            privacy.setText(text);
        }
    }

    private void bind(String viewName, int bit, final ePlatform platform) {
        View button = findViewById(ResourceHelper.getId(viewName));
        button.setVisibility((config.getCode() & bit) != 0 ? View.VISIBLE : View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final IYSDKLoginUi ui = YSDKLoginManager.getInstance().getLoginUi();
                ui.hideLoginUi();
                // Posted, so the screen's dismissal, which hides any loading, has run before.
                UiDispatcher.post(new Runnable() {
                    @Override
                    public void run() {
                        ui.showLoading();
                    }
                });
                UserManager.getInstance().login(platform);
            }
        });
    }
}
