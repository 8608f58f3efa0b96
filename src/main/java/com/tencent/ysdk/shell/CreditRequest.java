package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * Member credit request of the logged-in user (/msg/credit): type 1 activates the member credit,
 * type 3 authorizes its pay credit. The second argument (false at every caller) is not sent. The
 * callback gets a CreditResponse.
 */
public class CreditRequest extends BaseRequest {
    private final int type;
    private final String scene;

    public CreditRequest(int type, boolean unused, String scene, ResponseCallback callback) {
        super("/msg/credit", null, callback);
        this.type = type;
        this.scene = scene;
    }

    @Override
    public String buildUrl() {
        UserLoginRet ret = UserManager.getInstance().getLoginRet();
        String url = getBaseUrl() + "?type=" + type + "&scene=" + UrlEncoder.encode(scene)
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
