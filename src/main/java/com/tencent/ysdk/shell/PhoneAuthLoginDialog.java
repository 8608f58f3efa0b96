/*
 * Shows a one-tap phone login dialog built from an AuthInfo: provider tips, the phone number,
 * statement and agreement links, a consent checkbox, and buttons to log in, switch to another
 * method or close. initViewSafely looks up the views and initEventSafely wires them, so views must
 * be found before events are bound. Logging in runs a PhoneLoginTask with this dialog as its
 * DialogCallbacks, which ends in onOauthSucc or onOauthFail. Choosing another method hands a new
 * LoginRequest to loginHandler with the dialog's callback.
 */
package com.tencent.ysdk.shell;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.FrameworkContext;
import com.tencent.ysdk.shell.libware.ui.view.UrlClickSpan;

import java.util.HashMap;
import java.util.Map;

public class PhoneAuthLoginDialog extends BaseDialog implements DialogCallbacks {
   public View closeButton;
   public TextView tipsView;
   public TextView phoneView;
   public TextView statementView;
   public View loginButton;
   public View otherLoginButton;
   public ImageView checkBox;
   public TextView hyperlinksView;
   /**
    * Starts false, so login is refused with a toast until the checkbox has been tapped once.
    */
   public boolean agreed;
   public AuthInfo authInfo;
   public String sourceId;
   /**
    * Set to a DefaultLoginHandler in the constructor. In this class it is used only when the user
    * picks another login method.
    */
   public LoginHandler loginHandler;

   @Override
   @NonNull
   public String getLayoutName() {
      return "com_tencent_ysdk_phone_auth_login_v2";
   }

   public PhoneAuthLoginDialog(String sourceId, @NonNull AuthInfo authInfo, Callback callback) {
      super(FrameworkContext.getInstance().getActivity(), callback);
      this.authInfo = authInfo;
      this.sourceId = sourceId;
      this.loginHandler = new DefaultLoginHandler();
   }

   @Override
   public void initViewSafely() {
      this.findViews();
   }

   private void findViews() {
      // All lookups share one try block. If any step throws, the error is logged and the later
      // fields stay null, so bindEvents then throws inside initEventSafely's catch.
      try {
         this.closeButton = this.findViewById(ResourceHelper.getId("com_tencent_ysdk_phone_auth_login_close"));
         this.tipsView = (TextView)this.findViewById(ResourceHelper.getId("com_tencent_ysdk_phone_auth_login_tips"));
         // The format inserts the provider name into a fixed Chinese sentence saying the
         // authentication service is provided by that provider.
         this.tipsView.setText(String.format("认证服务由%1$s提供", this.authInfo.getProvider()));
         this.phoneView = (TextView)this.findViewById(ResourceHelper.getId("com_tencent_ysdk_mask_phone"));
         this.phoneView.setText(this.authInfo.getPhone());
         this.statementView = (TextView)this.findViewById(ResourceHelper.getId("com_tencent_ysdk_phone_auth_login_statement"));
         this.loginButton = this.findViewById(ResourceHelper.getId("com_tencent_ysdk_phone_auth_login"));
         this.otherLoginButton = this.findViewById(ResourceHelper.getId("com_tencent_ysdk_phone_auth_login_others"));
         this.checkBox = (ImageView)this.findViewById(ResourceHelper.getId("com_tencent_ysdk_phone_login_checkbox"));
         this.hyperlinksView = (TextView)this.findViewById(ResourceHelper.getId("com_tencent_ysdk_hyperlinks_textview"));
      } catch (Exception e) {
         Logger2.error("YSDK.PhoneAuthLoginDialog", "initViewInner fail " + e.getMessage());
      }

   }

   @Override
   public void initEventSafely() {
      try {
         this.bindEvents();
      } catch (Exception e) {
         Logger2.error("YSDK.PhoneAuthLoginDialog", "initEventSafely fail " + e.getMessage());
      }

   }

   private void bindEvents() {
      this.closeButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            PhoneAuthLoginDialog.this.onCloseClicked();
            PhoneAuthLoginDialog.this.dismiss();
         }
      });
      this.checkBox.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // Each tap flips the flag and swaps the checkbox image to match the new state.
            PhoneAuthLoginDialog.this.agreed = !PhoneAuthLoginDialog.this.agreed;
            int resourceId;
            if (!PhoneAuthLoginDialog.this.agreed) {
               resourceId = ResourceHelper.getDrawableId("com_tencent_ysdk_phone_login_checkbox_normal_v2");
               PhoneAuthLoginDialog.this.checkBox.setImageResource(resourceId);
            } else {
               resourceId = ResourceHelper.getDrawableId("com_tencent_ysdk_phone_login_checkbox_selected_v2");
               PhoneAuthLoginDialog.this.checkBox.setImageResource(resourceId);
            }

         }
      });
      this.loginButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // Without consent no work starts. With consent, the loading manager is released before
            // PhoneLoginTask runs with the source id and auth info.
            if (!PhoneAuthLoginDialog.this.agreed) {
               ToastUtil2.show("请阅读并同意相关条款");
            } else {
               CommonLoadingManager.getInstance().release();
               (new PhoneLoginTask(PhoneAuthLoginDialog.this)).execute(PhoneAuthLoginDialog.this.sourceId, PhoneAuthLoginDialog.this.authInfo);
            }

         }
      });
      this.otherLoginButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // Reports the switch with code 9001 and login type 9 before the fallback login runs.
            Map<String, String> map = new HashMap();
            map.put("offerid", FrameworkContext.getInstance().getOfferId());
            map.put("loginType", "9");
            map.put("loginPlatform", ePlatform.Phone.pfStr());
            map.put("loginErrorCode", String.valueOf(9001));
            map.put("loginResponseErrorCode", String.valueOf(9001));
            LoginReporter.reportOther(9001, "swith ohter phone num", ePlatform.Phone.val(), "", map);
            // Posted to the UI dispatcher so the fallback login and the dismiss run there. The
            // request is login-only with type 1, and the dialog's own callback receives the
            // result.
            UiDispatcher.post(new Runnable() {
               @Override
               public void run() {
                  LoginReporter.loginRequest(0, "10", ePlatform.Phone);
                  LoginRequest loginRequest = new LoginRequest();
                  loginRequest.setLoginOnly(true);
                  loginRequest.setLoginType(1);
                  PhoneAuthLoginDialog.this.loginHandler.login(loginRequest, PhoneAuthLoginDialog.this.callback);
                  PhoneAuthLoginDialog.this.dismiss();
               }
            });
         }
      });
      // The second call replaces the text set by the first one.
      this.setLinkText(this.statementView, "详见", "详见《手机账号声明》", "https://e.189.cn/sdk/agreement/show.do?order=2&type=main&appKey=&hidetop=true&returnUrl=");
      this.setLinkText(this.statementView, "详见", "详见《手机账号声明》", "https://activity.example/magic-act/O1jyoBqY6XfnpUV5VpAFcf8BbC/index_index.html?page=index&ovscroll=0");
      this.bindHyperlinks();
   }

   private void setLinkText(TextView textView, String prefixText, String text, String url) {
      // prefixText only supplies a length: the link and blue colour span from the end of the
      // prefix to the end of the text. Example: the prefix 详见 has length 2, so in 详见《手机账号声明》 only
      // 《手机账号声明》 is clickable.
      UrlClickSpan urlClickSpan = new UrlClickSpan(url);
      SpannableString spannableString = new SpannableString(text);
      spannableString.setSpan(urlClickSpan, prefixText.length(), spannableString.length(), 33);
      spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0080ff")), prefixText.length(), spannableString.length(), 33);
      textView.setText(spannableString);
      // A highlight colour of 0 is transparent, so a tap shows no background. LinkMovementMethod
      // is what delivers taps to the UrlClickSpan.
      textView.setHighlightColor(0);
      textView.setMovementMethod(LinkMovementMethod.getInstance());
   }

   @Override
   public void onOauthFail(int flagCode, int serialNumber, String errDesc) {
      Logger2.info("YSDK.PhoneAuthLoginDialog", "onOauthFail ret= " + flagCode + " , flag= " + serialNumber + " , errMsg= " + errDesc);
      CommonLoadingManager.getInstance().release();
      // The failure code picks an OauthError whose message, built with the serial number, is both
      // logged and shown as a toast.
      OauthError oauthError = OauthError.fromCode(flagCode);
      Logger2.info("YSDK.PhoneAuthLoginDialog", "onOauthFail error= " + oauthError.getMessage(serialNumber));
      ToastUtil2.show(oauthError.getMessage(serialNumber));
      CommonLoadingManager.getInstance().hide();
   }

   @Override
   public void onOauthSucc(MobileDataHandler response) {
      Logger2.info("YSDK.PhoneAuthLoginDialog", "onOauthSucc");
      CommonLoadingManager.getInstance().hide();
      CommonLoadingManager.getInstance().release();
      // Login params use type 9 with autoLogin off. The openid, token and serial number come from
      // the OAuth response, and the app id comes from FrameworkContext.
      LoginParams loginParams = (new LoginParams.Builder()).setAutoLogin(false).setOpenId(response.getOpenId()).setAppId(FrameworkContext.getInstance().getAppId()).setAccessToken(response.getAccessToken()).setLoginType("9").setSerialNumber(response.getSerialNumber()).build();
      this.reportLogin(loginParams);
      this.dismiss();
   }

   private void bindHyperlinks() {
      // The agreement name and URL come from the AuthInfo's agreement type, so the link text reads
      // 阅读并同意 followed by that name.
      AgreementInfo info = AgreementInfo.from(this.authInfo.getAgreementType());
      this.setLinkText(this.hyperlinksView, "阅读并同意", String.format("阅读并同意%1$s", info.getName()), info.getUrl());
   }

   /**
    * These static accessors read or write fields of a given dialog; setAgreed returns the value it
    * assigned.
    */
   public static boolean isAgreed(PhoneAuthLoginDialog dialog) {
      return dialog.agreed;
   }

   public static boolean setAgreed(PhoneAuthLoginDialog dialog, boolean agreed) {
      return dialog.agreed = agreed;
   }

   public static ImageView getCheckBox(PhoneAuthLoginDialog dialog) {
      return dialog.checkBox;
   }

   public static String getSourceId(PhoneAuthLoginDialog dialog) {
      return dialog.sourceId;
   }

   public static AuthInfo getAuthInfo(PhoneAuthLoginDialog dialog) {
      return dialog.authInfo;
   }

   public static LoginHandler getLoginHandler(PhoneAuthLoginDialog dialog) {
      return dialog.loginHandler;
   }
}
