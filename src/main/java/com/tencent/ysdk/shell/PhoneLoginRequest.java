/*
 * Builds a phone-login call's URL from alternating name and value arguments plus the common
 * parameters, and makes the typed empty response that the base class fills.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * A step of the phone-number login with the YSDK server: the path, its parameters (name, value
 * pairs) and the response type the callback gets.
 */
public class PhoneLoginRequest extends BaseRequest {
    private final String[] params;
    private final Class<? extends BaseResponse> entryType;

    public PhoneLoginRequest(String path, Class<? extends BaseResponse> entryType, ResponseCallback callback,
                             String... params) {
        super(path, null, callback);
        this.entryType = entryType;
        this.params = params;
    }

    @Override
    public String buildUrl() {
        StringBuilder url = new StringBuilder(getBaseUrl()).append("?");
        // Takes name, value pairs, and an unpaired last name is dropped: ("code", "12 34") appends
        // "code=12+34&".
        for (int i = 0; i + 1 < params.length; i += 2) {
            url.append(params[i]).append('=')
                    .append(URLEncoder.encode(String.valueOf(params[i + 1]), StandardCharsets.UTF_8)).append('&');
        }
        try {
            // The common part loses its first character, so it follows the last pair's '&'; if
            // building it throws, the URL ends in '&' or '?' and is still returned.
            url.append(buildCommonParams(ePlatform.Phone, "").substring(1));
        } catch (Exception e) {
            Logger2.error("YSDK.Phone", e);
        }
        return url.toString();
    }

    @Override
    public BaseResponse newEmptyEntry() {
        try {
            // entryType needs a public no-argument constructor; any reflection failure surfaces as
            // IllegalStateException.
            return entryType.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
