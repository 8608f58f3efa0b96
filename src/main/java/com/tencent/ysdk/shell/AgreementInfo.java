package com.tencent.ysdk.shell;

/**
 * The carrier's number-sign-in agreement shown under the one-click login: 1 China Mobile,
 * 2 China Unicom, other China Telecom; the text is served by the YSDK server.
 */
public class AgreementInfo {
    private final String name;
    private final String url;

    private AgreementInfo(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public static AgreementInfo from(int type) {
        String url = ConfigManager2.getString("YSDK_URL", "") + "/phone/agreement?type=" + type;
        switch (type) {
            case 1:
                return new AgreementInfo("《中国移动认证服务条款》", url);
            case 2:
                return new AgreementInfo("《联通统一认证服务条款》", url);
            default:
                return new AgreementInfo("《天翼账号服务与隐私协议》", url);
        }
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
