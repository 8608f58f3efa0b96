package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * Member credit query of the logged-in user (/msg/credit): type 1 the member status, 3 the pay
 * credit; authorize asks the server to grant it. The callback gets a CreditResponse.
 */
public class CreditRequest extends BaseRequest {
    private final int type;
    private final boolean authorize;
    private final String scene;

    public CreditRequest(int type, boolean authorize, String scene, ResponseCallback callback) {
        super("/msg/credit", null, callback);
        this.type = type;
        this.authorize = authorize;
        this.scene = scene;
    }

    @Override
    public String buildUrl() {
        UserLoginRet ret = UserManager.getInstance().getLoginRet();
        String url = getBaseUrl() + "?type=" + type + "&authorize=" + (authorize ? 1 : 0)
                + "&scene=" + UrlEncoder.encode(scene)
                + "&access_token=" + UrlEncoder.encode(ret.getAccessToken());
        try {
            return url + buildCommonParams(ePlatform.getEnum(ret.platform), ret.open_id);
        } catch (Exception e) {
            Logger2.error("YSDK_DOCTOR", e);
            return url;
        }
    }

    @Override
    public BaseResponse newEmptyEntry() {
        return new CreditResponse();
    }
}
