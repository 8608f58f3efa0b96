/*
 * Login callback event whose result is a JSON string produced by Builder. After gameOpenId is set,
 * build serializes it as {"gameOpenId":...}, and a JSONException makes the result "none" instead.
 */
package com.tencent.ysdk.shell;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录回调事件
 */
public class YSDKLoginCallbackEvent
    extends GameEvent
{
    public String result;

    public YSDKLoginCallbackEvent()
    {

    }

    /**
     * Static setter that stores the value on the event and returns that same value.
     */
    public static String setResult(YSDKLoginCallbackEvent event, String result)
    {
        event.result = result;
        return result;
    }

    @Override
    public String getEventName()
    {
        return "YSDK_LOGIN_CALLBACK_RESULT_EVENT";
    }

    @Override
    public String getResult()
    {
        return this.result;
    }

    public static class Builder
    {
        public String gameOpenId;

        public Builder()
        {

        }

        private String buildJson()
            throws JSONException
        {
            JSONObject jsonObject = new JSONObject();
            // With org.json, putting a null value removes the key, so a Builder without gameOpenId
            // yields "{}".
            jsonObject.put("gameOpenId", gameOpenId);

            return jsonObject.toString();
        }

        public Builder setGameOpenId(String gameOpenId)
        {
            this.gameOpenId = gameOpenId;

            return this;
        }

        public YSDKLoginCallbackEvent build()
        {
            YSDKLoginCallbackEvent event = new YSDKLoginCallbackEvent();

            try
            {
                YSDKLoginCallbackEvent.setResult(event, buildJson());
            }
            catch (JSONException e)
            {
                Logger2.e("YSDK.YSDKLoginCallbackResultRemoteEvent", e.getMessage());

                YSDKLoginCallbackEvent.setResult(event, "none");
            }

            return event;
        }
    }
}
