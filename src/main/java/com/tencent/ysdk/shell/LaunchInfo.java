/*
 * Holds how a cloud-game launcher started the game and turns it into report fields. A fresh
 * instance has launch mode 0, which isValid rejects because valid modes are 1 to 3. Its two info
 * objects start at their placeholder values, so getReportInfo and toString have an object to call.
 */
package com.tencent.ysdk.shell;

import java.util.HashMap;
import java.util.Map;

/**
 * How a cloud-game launcher started the game: the launch mode, the debug info of the cloud
 * session and the app-store identity.
 */
public class LaunchInfo {
    public int launchMode;
    public CGDebugInfo debugInfo = CGDebugInfo.NOT_CG_INFO;
    public YybIdentityInfo identityInfo = YybIdentityInfo.EMPTY;

    public static LaunchInfo empty() {
        return new LaunchInfo();
    }

    public static boolean isValid(LaunchInfo info) {
        return info != null && LaunchModeUtil.isValidMode(info.launchMode);
    }

    public int getLaunchMode() {
        return launchMode;
    }

    /**
     * Builds a new map on each call with four keys: the mode as decimal text, the cloud session's
     * open id and guid, and the app-store open id.
     */
    public Map<String, String> getReportInfo() {
        Map<String, String> info = new HashMap<>();
        info.put("launchMode", String.valueOf(launchMode));
        info.put("cgOpenId", debugInfo.getOpenId());
        info.put("cgGuid", debugInfo.getGuid());
        info.put("yybOpenId", identityInfo.getYybOpenId());
        return info;
    }

    @Override
    public String toString() {
        return "LaunchInfo{launchMode=" + launchMode + ", cg=" + debugInfo.getOpenId() + ", yyb=" + identityInfo + "}";
    }
}
