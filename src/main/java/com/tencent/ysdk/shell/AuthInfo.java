package com.tencent.ysdk.shell;

import org.json.JSONObject;

/**
 * The number a one-click token stands for, as the YSDK server answers it: the masked phone
 * number, the carrier that vouches for it and the carrier's agreement type.
 */
public class AuthInfo extends BaseResponse {
    public String typeKey;
    public String phone = "";
    public String provider = "";
    public int agreementType;

    @Override
    public void parseJson(JSONObject json) {
        phone = json.optString("phone");
        provider = json.optString("provider");
        agreementType = json.optInt("agreement_type");
    }

    public String getPhone() {
        return phone;
    }

    public String getProvider() {
        return provider;
    }

    public int getAgreementType() {
        return agreementType;
    }

    @Override
    public String toString() {
        return "AuthInfo{ret=" + ret + ", phone=" + phone + ", provider=" + provider + "}";
    }
}
