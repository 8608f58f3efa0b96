/*
 * Shows a login chooser with QQ and WeChat buttons, a close icon, and a consent line whose two
 * bracketed titles open the user agreement and privacy pages. The caller must pass an
 * OnLoginListener through setOnLoginListener before any button is tapped, because every button
 * handler calls it directly. Both login buttons require the consent checkbox to be ticked. They
 * dismiss the fragment, then post the matching login callback 100 ms later. The dialog ignores
 * back presses and outside touches, so the close icon and the login buttons are the only ways out.
 */
package com.obratix.android.uo.imp.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obratix.android.uo.BSGameInfo;
import com.obratix.android.uo.ProtocolType;
import com.obratix.android.uo.utils.LogUtils;
import com.obratix.android.uo.utils.ResourceUtil;
import com.obratix.android.uo.utils.ToastUtil;
import com.obratix.android.uo.view.BSGameProtocolH5Activity;

public class YYBLoginDialog extends DialogFragment {

    public OnLoginListener onLoginListener;

    /**
     * Exactly one of these methods is called per close or login tap. loginCancel comes from the
     * close icon, and the other two come from the login buttons.
     */
    public interface OnLoginListener {
        void onQqLogin();
        void onWechatLogin();
        void loginCancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the default title bar, and the style id comes from a resource name
        // looked up at run time.
        setStyle(DialogFragment.STYLE_NO_TITLE, ResourceUtil.getStyleId(getActivity(), "obratix_uo_tips_Dialog"));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key keeps the dialog open. setCancelable(false) alone would
                // also block it, and this handler logs the attempt as well.
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    LogUtils.i("拦截返回键");
                    return true;
                } else {
                    LogUtils.i("未拦截返回键");
                    return false;
                }
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "bsgame_uo_yyb_login_dialog"), container);
        init(v);
        return v;
    }

    private void init(View v) {
        getDialog().setCanceledOnTouchOutside(false);
        ImageView close = v.findViewById(ResourceUtil.getId(getActivity(), "bsgame_uo_yyb_login_close_ic"));
        LinearLayout qqLoginBtn = v.findViewById(ResourceUtil.getId(getActivity(), "bsgame_uo_yyb_login_qq_btn"));
        LinearLayout wxLuginBtn = v.findViewById(ResourceUtil.getId(getActivity(), "bsgame_uo_yyb_login_wechat_btn"));
        TextView privacyClause = v.findViewById(ResourceUtil.getId(getActivity(), "bsgame_uo_login_privacy_tv"));
        CheckBox checkBox = v.findViewById(ResourceUtil.getId(getActivity(), "bsgame_uo_privacy_cb"));

        close.setOnClickListener((view)->{
            // The listener is told before dismissal, and a null listener would throw here.
            onLoginListener.loginCancel();
            dismiss();
        });

        // The number picks the page: 1 opens the user agreement, and any other value opens the
        // privacy policy.
        final MyClickableSpan spanPrivacy = new MyClickableSpan(2);
        final MyClickableSpan spanCopy = new MyClickableSpan(1);

        String appName = BSGameInfo.getInstance().appName;
        String content = "已阅读并同意" + "《" + appName +"用户协议》" + "和" + "《" + appName + "隐私政策》";
        // The ranges are found from the bracket characters. For example, with appName "AB",
        // firstLeft=6 and firstRight=14 cover the first title, and lastLeft=15 and lastRight=23
        // cover the second.
        int firstLeft = content.indexOf("《");
        int firstRight = content.indexOf("》") + 1;
        int lastLeft = content.lastIndexOf("《");
        int lastRight = content.lastIndexOf("》") + 1;
        SpannableString spannedString = new SpannableString(content);
        spannedString.setSpan(spanCopy,firstLeft,firstRight,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannedString.setSpan(spanPrivacy,lastLeft,lastRight,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyClause.setText(spannedString);
        // LinkMovementMethod is needed for the spans to receive taps. The transparent highlight
        // hides the press background.
        privacyClause.setMovementMethod(LinkMovementMethod.getInstance());
        privacyClause.setHighlightColor(Color.parseColor("#00000000"));


        qqLoginBtn.setOnClickListener(view -> {
            if(!checkBox.isChecked()) {
                ToastUtil.showToast(getActivity(), "您还未同意我们的条款");
                return;
            }
            // dismissAllowingStateLoss does not throw if state has already been saved. The 100 ms
            // delay lets the dismissal run before the login flow starts.
            dismissAllowingStateLoss();
            new Handler().postDelayed(()->{onLoginListener.onQqLogin();}, 100);
        });

        wxLuginBtn.setOnClickListener(view -> {
            if(!checkBox.isChecked()) {
                ToastUtil.showToast(getActivity(), "您还未同意我们的条款");
                return;
            }
            dismissAllowingStateLoss();
            new Handler().postDelayed(()->{onLoginListener.onWechatLogin();}, 100);
        });
    }

    public void setOnLoginListener(OnLoginListener onLoginListener) {
        this.onLoginListener = onLoginListener;
    }

    public class MyClickableSpan extends ClickableSpan {
        public int type;
        public MyClickableSpan(int inType) {
            type = inType;
        }

        @Override
        public void onClick(@NonNull View widget) {
            LogUtils.i("span clicked ================================");
            // Type 1 opens the user agreement, and every other type opens the privacy policy.
            if(type == 1) {
                showUserProtocol();
            } else {
                showPrivacyProtocol();
            }
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setColor(Color.parseColor("#0097FD"));
            paint.setUnderlineText(false);
        }
    }

    public void showUserProtocol() {
        // Both pages open the same activity, passing the same value 1 and differing only in
        // ProtocolType.
        BSGameProtocolH5Activity.startActivity(getActivity(), 1, ProtocolType.USER_PROTOCOL);

    }

    public void showPrivacyProtocol() {
        BSGameProtocolH5Activity.startActivity(getActivity(), 1, ProtocolType.PRIVACY_PROTOCOL);
    }

}
