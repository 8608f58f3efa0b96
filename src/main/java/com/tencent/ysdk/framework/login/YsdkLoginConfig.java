/*
 * Holds the options a login dialog is built from. They are set once through the constructor and
 * read back through getters, and the class has no setters, so a different setup means building a
 * new config.
 */
package com.tencent.ysdk.framework.login;

import com.tencent.ysdk.framework.common.ePlatform;

import java.util.Map;

/** What the login dialog offers: the platforms, the close button, the privacy links, auto login. */
public class YsdkLoginConfig {
    private ePlatform[] ePlatforms;
    /**
     * The true default never survives, because the only constructor assigns this field.
     */
    private boolean showCloseButton = true;
    private boolean showPhoneLoginPlatform;
    private boolean autoLogin;
    private Map<String, String> privacyInfo;

    public YsdkLoginConfig(ePlatform[] ePlatforms, boolean showCloseButton, boolean showPhoneLoginPlatform,
                           boolean autoLogin, Map<String, String> privacyInfo) {
        // The array and map are kept as passed, not copied, so later changes by the caller show
        // through the getters. privacyInfo may be null, as YSDKLoginManager passes it.
        this.ePlatforms = ePlatforms;
        this.showCloseButton = showCloseButton;
        this.showPhoneLoginPlatform = showPhoneLoginPlatform;
        this.autoLogin = autoLogin;
        this.privacyInfo = privacyInfo;
    }

    public ePlatform[] getePlatforms() {
        return ePlatforms;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    public boolean isShowPhoneLoginPlatform() {
        return showPhoneLoginPlatform;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public Map<String, String> getPrivacyInfo() {
        return privacyInfo;
    }
}
