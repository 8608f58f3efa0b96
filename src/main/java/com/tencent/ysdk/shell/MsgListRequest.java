package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * Fetches the user's message-box list ("/msg/get_msg_list") for a scene. The answer arrives as a
 * MsgBoxModule (parsed message items, pay data, tips); a failure as a MsgBoxModule holding the
 * error code.
 */
public class MsgListRequest extends BaseRequest {
    public final ePlatform platform;
    public final String openId;
    public final String accessToken;
    public final String scene;

    public MsgListRequest(ePlatform platform, String openId, String accessToken, String scene,
                          ResponseCallback<MsgBoxModule> callback) {
        super("/msg/get_msg_list");
        this.platform = platform;
        this.openId = openId;
        this.accessToken = accessToken;
        this.scene = scene;
        this.responseCallback = callback;
    }

    @Override
    public BaseResponse newEmptyEntry() {
        MsgBoxModule module = new MsgBoxModule();
        module.setScene(scene);
        return module;
    }

    @Override
    public String buildUrl() {
        try {
            return getBaseUrl() + "?scene=" + UrlEncoder.encode(scene) + "&access_token="
                    + UrlEncoder.encode(accessToken) + buildCommonParams(platform, openId);
        } catch (Exception e) {
            Logger2.error("YSDK MSGBOX", "get msg list url fail " + e);
            return "";
        }
    }
}
