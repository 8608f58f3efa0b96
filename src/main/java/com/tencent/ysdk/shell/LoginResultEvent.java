package com.tencent.ysdk.shell;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login result event whose data is the JSON string built by its Builder.
 */
public class LoginResultEvent extends GameEvent {

    public String result;

    /**
     * 用于创建LoginResultEvent对象
     */
    public static class Builder {
        /**
         * 是否登录成功
         */
        public boolean loginSucc;
        /**
         * 游戏 openId
         */
        public String openId;
        /**
         * 登录的错误码
         */
        public int errCode;
        /**
         * 登录的渠道
         */
        public String loginChannel;
        /**
         * 登录失败的错误信息
         */
        public String errMsg;

        /***
         * 导出Json
         * @return  json string
         * @throws JSONException json exception
         */
        private String toJson() throws JSONException {
            // JSONObject.put with a null value removes the key, so a null openId, errMsg or
            // loginChannel leaves that key out of the JSON.
            JSONObject json = new JSONObject();
            json.put("gameOpenId", openId);
            json.put("isLoginSucc", loginSucc);
            json.put("errCode", errCode);
            json.put("errMsg", errMsg);
            json.put("loginChannel", loginChannel);
            return json.toString();
        }

        /**
         * 设置登录错误码
         * @param errCode 错误码
         * @return  LoginResultEvent.Builder
         */
        public Builder setErrCode(int errCode) {
            this.errCode = errCode;
            return this;
        }

        /**
         * 设置登录错误信息
         * @param errMsg 错误信息
         * @return  LoginResultEvent.Builder
         */
        public Builder setErrMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        /**
         * 设置是否登录成功
         * @param loginSucc true 登录成功，否则 false
         * @return  LoginResultEvent.Builder
         */
        public Builder setLoginSucc(boolean loginSucc) {
            this.loginSucc = loginSucc;
            return this;
        }

        /**
         * 构建Event对象
         * @return LoginResultEvent对象
         */
        public LoginResultEvent build() {
            // If serialisation fails, the result becomes "none", so an event from build() never
            // carries null data.
            LoginResultEvent event = new LoginResultEvent();
            try {
                event.setResult(toJson());
            } catch (JSONException e) {
                Logger2.error("YSDK.YSDKLoginResultRemoteEvent", e.getMessage());
                event.setResult("none");
            }
            return event;
        }

        /**
         * 设置gameOpenId
         * @param openId openId
         * @return  LoginResultEvent.Builder
         */
        public Builder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        /**
         * 设置登录渠道
         * @param loginChannel 登录渠道
         * @return  LoginResultEvent.Builder
         */
        public Builder setLoginChannel(String loginChannel) {
            this.loginChannel = loginChannel;
            return this;
        }
    }

    /**
     * Instantiates a new Event.
     */
    public LoginResultEvent() {
        super();
    }

    @Override
    public String getEventName() {
        return "YSDK_LOGIN_RESULT_EVENT";
    }

    @Override
    public String getEventData() {
        // Null for an event made with the public constructor, since only build sets result.
        return result;
    }

    /**
     * 设置结果
     * @param result json 数据
     */
    private void setResult(String result) {
        this.result = result;
    }
}
