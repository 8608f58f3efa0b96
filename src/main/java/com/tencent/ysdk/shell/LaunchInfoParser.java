package com.tencent.ysdk.shell;

import org.json.JSONObject;

/**
 * Reads the launcher's login info, JSON {"launch_mode":n,"cg_debug":"{..}","yyb_extra":"{..}"};
 * what cannot be read gives an empty launch.
 */
public class LaunchInfoParser {
    public LaunchInfo parse(String loginInfo) {
        LaunchInfo info = LaunchInfo.empty();
        try {
            JSONObject json = new JSONObject(loginInfo);
            info.launchMode = json.optInt("launch_mode");
            info.debugInfo = CGDebugInfo.parse(json.optString("cg_debug"));
            info.identityInfo = YybIdentityInfo.parseFromCGInfo(json);
        } catch (Exception e) {
            Logger2.warn("YSDK_CG_LOGIN", "bad login info: " + loginInfo);
        }
        return info;
    }
}
