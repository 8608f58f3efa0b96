/*
 * Reports how long the game was active for a logged-in user by appending a query string to the
 * request path. A successful reply and a failure are both wrapped in an ActiveDurationResponse, so
 * the callback sees one response type either way. A null callback simply drops the result.
 */
package com.tencent.ysdk.shell;

public class ActiveDurationReportRequest extends BaseRequest {
   public final ActiveDurationParams params;
   public final ResponseCallback callback;

   public ActiveDurationReportRequest(ActiveDurationParams params, ResponseCallback callback) {
      super("/login/report_game_active_duration");
      this.params = params;
      this.callback = callback;
   }

   @Override
   public void onResponse(int statusCode, HttpResponse3 response) {
      BaseResponse baseResponse = new ActiveDurationResponse();
      baseResponse.setResult(statusCode, response);
      if (this.callback != null) {
         this.callback.onResponse(baseResponse);
      }

   }

   @Override
   public void onFailure(int statusCode, String response) {
      // The String overload of setResult is used here, so a failure carries the raw message text
      // instead of an HttpResponse3.
      BaseResponse baseResponse = new ActiveDurationResponse();
      baseResponse.setResult(statusCode, response);
      if (this.callback != null) {
         this.callback.onResponse(baseResponse);
      }

   }

   @Override
   public String buildUrl() {
      StringBuilder builder = new StringBuilder();
      builder.append("?");
      // Only the access token and app id go through UrlEncoder; the other values are appended as
      // their plain string forms.
      builder.append("duration_secs").append("=").append(this.params.duration).append("&");
      builder.append("access_token").append("=").append(UrlEncoder.encode(this.params.accessToken)).append("&");
      builder.append("openid").append("=").append(this.params.openId).append("&");
      builder.append("appid").append("=").append(UrlEncoder.encode(this.params.appId)).append("&");
      builder.append("loginType").append("=").append(this.params.loginType).append("&");
      builder.append("serial_number").append("=").append(this.params.serialNumber).append("&");
      builder.append("openappid").append("=").append(this.params.openAppId);

      // The signature is appended straight after openappid with no separator. If signing throws,
      // the stack trace is printed and the URL is returned without it.
      try {
         builder.append(this.sign(this.params.appKey, this.params.openId));
      } catch (Exception e) {
         e.printStackTrace();
      }

      return this.getPath() + builder;
   }
}
