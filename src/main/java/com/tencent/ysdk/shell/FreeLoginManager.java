/*
 * Acts as a front for a free-login module that it looks up in ModuleRegistry under one key and
 * reaches through two views. FreeLoginApi takes the login, logout and activity-result calls, and
 * CgUserInterface takes the cloud-environment queries. Each view is cached once a lookup succeeds.
 * setUserListener makes this object the module's listener, so module notifications come back here,
 * get the last requested platform stamped on them and are passed to the app listener. It must run
 * before a login, or results are dropped. setLoginInfo parses the launch string into LaunchInfo,
 * which is pushed to the cloud module and read by the launch-mode checks.
 */
package com.tencent.ysdk.shell;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.module.user.impl.freelogin.IFreeLoginUserApi;
import com.tencent.ysdk.shell.framework.FrameworkContext;

/**
 * 说明：免登录管理类
 **/
@YSDKSupportVersion("1.3.3")
public class FreeLoginManager implements UserListener, IFreeLoginUserApi {

    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully built
     * instance to other threads.
     */
    public static volatile FreeLoginManager instance;
    /**
     * Raw launch string stored by setLoginInfo; isLoginInfoValid treats null or empty as invalid.
     */
    public String loginInfo;
    public String userTag;
    public String linkedChannelId;
    /**
     * Set by login and loginWithMemory, then copied into every later login notification until the
     * next such call.
     */
    public ePlatform loginPlatform;
    public UserListener userListener;
    /**
     * Overwritten on every login notification, null included; loginBeforeCheck copies from it.
     */
    public UserLoginRet lastLoginRet;
    // CG 相关
    public CgUserInterface cgUserInterface;
    public FreeLoginApi freeLoginApi;
    /**
     * Never reassigned in this class, so getLoginPlatformFormInfo returns QQ unless outside code
     * writes the public field.
     */
    public ePlatform loginPlatformFromInfo = ePlatform.QQ;
    private static final String API_NAME_FREE_LOGIN = "user_free_login";

    /**
     * Replaced by setLoginInfo; the initial empty object spares callers a null before any launch
     * info arrives.
     */
    public LaunchInfo launchInfo = LaunchInfo.empty();

    public static FreeLoginManager getInstance() {
        if (instance == null) {
            synchronized (FreeLoginManager.class) {
                if (instance == null) {
                    instance = new FreeLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * A failed lookup caches nothing, so each later call retries the registry until a
     * CgUserInterface is registered under the key.
     */
    private CgUserInterface getCgUserInterface() {
        if (this.cgUserInterface != null) {
            return this.cgUserInterface;
        }
        ModuleRegistry registry = ModuleRegistry.getInstance();
        if (registry != null) {
            BaseTask task = registry.getModule(API_NAME_FREE_LOGIN);
            if (task instanceof CgUserInterface) {
                this.cgUserInterface = (CgUserInterface) task;
            }
        }
        return this.cgUserInterface;
    }

    /**
     * Same key and caching as getCgUserInterface; the module found there may serve as either view,
     * both, or neither.
     */
    private FreeLoginApi getFreeLoginApi() {
        if (this.freeLoginApi != null) {
            return this.freeLoginApi;
        }
        ModuleRegistry registry = ModuleRegistry.getInstance();
        if (registry != null) {
            BaseTask task = registry.getModule(API_NAME_FREE_LOGIN);
            if (task instanceof FreeLoginApi) {
                this.freeLoginApi = (FreeLoginApi) task;
            }
        }
        return this.freeLoginApi;
    }

    @Override
    public void OnLoginNotify(UserLoginRet userLoginRet) {
        this.lastLoginRet = userLoginRet;
        // The platform from the last login call overrides whatever the module reported; it is left
        // alone if no login call has set one.
        if (userLoginRet != null && this.loginPlatform != null) {
            userLoginRet.platform = this.loginPlatform.val();
        }
        Logger2.debug("YSDK_LOGIN", "OnLoginNotify>>>");
        if (this.userListener != null) {
            this.userListener.OnLoginNotify(userLoginRet);
        }
    }

    @Override
    public void OnWakeupNotify(WakeupRet wakeupRet) {
        if (this.userListener != null) {
            this.userListener.OnWakeupNotify(wakeupRet);
        }
    }

    @Override
    public void OnRelationNotify(UserRelationRet userRelationRet) {
        if (this.userListener != null) {
            this.userListener.OnRelationNotify(userRelationRet);
        }
    }

    @NonNull
    public LaunchInfo getLaunchInfo() {
        // Null-safe read: callers always get a non-null LaunchInfo even if the public field was
        // set to null.
        return launchInfo == null ? LaunchInfo.empty() : launchInfo;
    }

    /**
     * The app listener is stored first, so notifications raised during registration already find
     * it. Without the module only the listener is stored and the manager receives nothing.
     */
    public void setUserListener(UserListener userListener) {
        this.userListener = userListener;
        FreeLoginApi freeLoginApi = getFreeLoginApi();
        if (freeLoginApi != null) {
            freeLoginApi.setUserListener(this);
        } else {
            Logger2.error("YSDK_LOGIN_FREE", ParseUtil.buildModuleMissingMsg("setUserListener"));
        }
    }

    public void loginWithLocalRecord(boolean isSilence) {
        FreeLoginApi freeLoginApi = getFreeLoginApi();
        if (freeLoginApi != null) {
            freeLoginApi.loginWithLocalRecord(isSilence);
        } else {
            Logger2.error("YSDK_LOGIN_FREE", ParseUtil.buildModuleMissingMsg("loginWithLocalRecord"));
        }
    }

    /**
     * 检查 loginInfo 是否有效
     */
    public boolean isLoginInfoValid(int newPlatform) {
        // Same check without reporting.
        return isLoginInfoValid(newPlatform, false);
    }

    /**
     * 登录相关回调
     */
    public boolean onFreeLoginActivityResult(int requestCode, int resultCode, Intent data) {
        FreeLoginApi freeLoginApi = getFreeLoginApi();
        if (freeLoginApi != null) {
            return freeLoginApi.onActivityResult(requestCode, resultCode, data);
        } else {
            Logger2.error("YSDK_LOGIN_FREE", ParseUtil.buildModuleMissingMsg("onActivityResult"));
            return false;
        }
    }

    /**
     * 检查 loginInfo 是否有效且 newPlatform 不是游客，需要时上报检查结果
     */
    public boolean isLoginInfoValid(int newPlatform, boolean isNeedReport) {
        // Valid means a non-empty login string and a platform other than Guest; for example
        // Guest's own value gives false even with loginInfo present.
        boolean isValid = !TextUtils.isEmpty(loginInfo) && newPlatform != ePlatform.Guest.val();
        Logger2.warn("YSDK", "isLoginInfoVaild>>>isValid:" + isValid + ", mLoginInfo:" + loginInfo + ", platform:" + newPlatform);
        if (isNeedReport) {
            ReportRet retInfo = new ReportRet();
            retInfo.ret = -1;
            // 103103 marks a valid check and 103102 an invalid one; ret stays -1 in both cases.
            retInfo.flag = isValid ? 103103 : 103102;
            retInfo.msg = isValid ? "login info is valid" : "login info is inValid, platform" + newPlatform + ", loginInfo:" + loginInfo;
            // The timestamp is passed in seconds, i.e. milliseconds divided by 1000.
            ReportManager.report(retInfo, System.currentTimeMillis() / 1000);
        }
        return isValid;
    }

    public boolean cgInnerLogin(ePlatform ePlatform) {
        Logger2.debug("YSDK_CG_LOGIN", "cgInnerLogin " + ePlatform.pfStr());
        CgUserInterface cgUserInterface = getCgUserInterface();
        if (cgUserInterface == null) {
            Logger2.error("YSDK", "cgInnerLogin is null");
            return false;
        }
        return cgUserInterface.innerLogin(ePlatform);
    }

    public void login(ePlatform platform) {
        // The platform is recorded before the module is contacted, so it is stamped on the
        // resulting notification even if it arrives synchronously.
        this.loginPlatform = platform;
        FreeLoginApi freeLoginApi = getFreeLoginApi();
        if (freeLoginApi != null) {
            freeLoginApi.login();
        } else {
            Logger2.error("YSDK_LOGIN_FREE", ParseUtil.buildModuleMissingMsg("login"));
        }
    }

    /**
     * Without the module, returns a result with ret 1 and flag 1005 instead of null, so callers
     * can always read fields.
     */
    public UserLoginRet getLoginRecord() {
        FreeLoginApi freeLoginApi = getFreeLoginApi();
        if (freeLoginApi != null) {
            return freeLoginApi.getLoginRecord();
        } else {
            Logger2.debug("YSDK_LOGIN", "getLoginRecord>>>null");
            UserLoginRet ret = new UserLoginRet();
            ret.ret = 1;
            ret.flag = 1005;
            return ret;
        }
    }

    /**
     * Like login, but asks the module to use its in-memory login state.
     */
    public void loginWithMemory(ePlatform platform) {
        this.loginPlatform = platform;
        FreeLoginApi freeLoginApi = getFreeLoginApi();
        if (freeLoginApi != null) {
            freeLoginApi.loginWithMemory();
        } else {
            Logger2.error("YSDK_LOGIN_FREE", ParseUtil.buildModuleMissingMsg("loginWithMemory"));
        }
    }

    @Override
    public boolean canUseH5Pay() {
        CgUserInterface cgUserInterface = getCgUserInterface();
        if (cgUserInterface == null) {
            return false;
        }
        boolean canUseH5PayResult = cgUserInterface.canUseH5Pay();
        return canUseH5PayResult;
    }

    public String getLinkedChannelId() {
        return this.linkedChannelId;
    }

    public String getUserTag() {
        return this.userTag;
    }

    @Override
    public String getClientOfferId() {
        CgUserInterface cgUserInterface = getCgUserInterface();
        if (cgUserInterface == null) {
            return "";
        }
        String clientOfferId = cgUserInterface.getClientOfferId();
        Logger2.debug("YSDK_CG_LOGIN", "getClientOfferId clientOfferId= " + clientOfferId);
        return clientOfferId;
    }

    @Override
    public String getClientOpenId() {
        CgUserInterface cgUserInterface = getCgUserInterface();
        if (cgUserInterface == null) {
            return "";
        }
        String clientOpenId = cgUserInterface.getClientOpenId();
        Logger2.debug("YSDK_CG_LOGIN", "getClientOpenId clientOpenId= " + clientOpenId);
        return clientOpenId;
    }

    @Override
    public String getCloudBizId() {
        CgUserInterface cgUserInterface = getCgUserInterface();
        if (cgUserInterface == null) {
            return "";
        }
        String cloudBizId = cgUserInterface.getCloudBizId();
        return cloudBizId;
    }

    @Override
    public String getCloudChannelId() {
        CgUserInterface cgUserInterface = getCgUserInterface();
        if (cgUserInterface == null) {
            return "";
        }
        String cloudChannelId = cgUserInterface.getCloudChannelId();
        return cloudChannelId;
    }

    @Override
    public String getCloudPlatformId() {
        CgUserInterface cgUserInterface = getCgUserInterface();
        if (cgUserInterface == null) {
            return "";
        }
        String cloudPlatformId = cgUserInterface.getCloudPlatformId();
        return cloudPlatformId;
    }

    @Override
    public String getLinkId() {
        CgUserInterface cgUserInterface = getCgUserInterface();
        if (cgUserInterface == null) {
            return "";
        }
        String linkId = cgUserInterface.getLinkId();
        Logger2.debug("YSDK_CG_LOGIN", "getLinkId linkId= " + linkId);
        return linkId;
    }

    @Override
    public String getLoginInfo() {
        return this.loginInfo;
    }

    @Override
    public ePlatform getLoginPlatformFormInfo() {
        return loginPlatformFromInfo;
    }

    @Override
    public int getSupportLoginPlatforms() {
        CgUserInterface cgUserInterface = getCgUserInterface();
        if (cgUserInterface == null) {
            return 0;
        }
        int supportLoginPlatformsResult = cgUserInterface.getSupportLoginPlatforms();
        return supportLoginPlatformsResult;
    }

    public void loginWithLaunchRecord() {
        FreeLoginApi freeLoginApi = getFreeLoginApi();
        if (freeLoginApi != null) {
            freeLoginApi.loginWithLaunchRecord();
        } else {
            Logger2.error("YSDK_LOGIN_FREE", ParseUtil.buildModuleMissingMsg("loginWithLaunchRecord"));
        }
    }

    public void logout() {
        FreeLoginApi freeLoginApi = getFreeLoginApi();
        if (freeLoginApi != null) {
            freeLoginApi.logout();
        } else {
            Logger2.error("YSDK_LOGIN_FREE", ParseUtil.buildModuleMissingMsg("logout"));
        }
    }

    @Override
    public boolean isCloudEnv() {
        CgUserInterface cgUserInterface = getCgUserInterface();
        if (cgUserInterface == null) {
            Logger2.info("YSDK_CG_LOGIN", "isCloudEnv cgUserInterface null");
            return false;
        }
        boolean ret = cgUserInterface.isCloudEnv();
        Logger2.info("YSDK_CG_LOGIN", "isCloudEnv = " + ret);
        return ret;
    }

    @Override
    public boolean isCloudLaunchInfoValid() {
        // Checks only that the launch mode is valid; the other launch fields are not inspected.
        return launchInfo != null && LaunchModeUtil.isValidMode(launchInfo.getLaunchMode());
    }

    @Override
    public boolean isDebug() {
        return FrameworkContext.getInstance().isDebug();
    }

    @Override
    public int loginBeforeCheck(ePlatform loginPlatform, UserLoginRet outUserLoginRet) {
        // loginBeforeCheck copies whatever lastLoginRet holds once loginWithMemory returns. If the
        // notification has not arrived by then, that is the previous result, or a null passed to
        // copy.
        this.loginWithMemory(loginPlatform);
        if (outUserLoginRet != null) {
            outUserLoginRet.copy(lastLoginRet);
        }
        Logger2.debug("YSDK_LOGIN", "loginBeforeCheck return");
        // The returned platform is the one copied into the out object; with a null out object, 0
        // is returned.
        return outUserLoginRet != null ? outUserLoginRet.platform : 0;
    }

    @Override
    public void sendGameEvent(String s) {
        CgUserInterface cgUserInterface = getCgUserInterface();
        if (cgUserInterface == null) {
            Logger2.error("YSDK", "sendGameEvent but cgUserInterface is null");
            return;
        }
        cgUserInterface.sendGameEvent(s);
    }

    @Override
    public void setLoginInfo(String loginInfo) {
        Logger2.debug("YSDK_LOGIN", "setLoginInfo>>>" + loginInfo);
        // loginInfo is stored before parsing, so isLoginInfoValid sees the new string even if
        // parsing yields an empty launch state.
        this.loginInfo = loginInfo;

        // Parsing replaces launchInfo entirely; an event is recorded with its report info before
        // the cloud module is filled.
        LaunchInfoParser ycgmodules = new LaunchInfoParser();
        this.launchInfo = ycgmodules.parse(loginInfo);

        EventRecorder.record("FreeLoginInfoActivity", this.launchInfo.getReportInfo());

        Logger2.debug("YSDK_CG_LOGIN", "cgInfo= " + this.launchInfo.toString());
        // 填充接口返回信息到 CgUserInterface 的实现者
        CgUserInterface cgUserInterface = this.getCgUserInterface();
        if (cgUserInterface != null) {
            cgUserInterface.fillLaunchInfo(this.launchInfo);
        }
        Logger2.debug("YSDK_CG_LOGIN", "fill cgInfo");
    }

    @Override
    public void setupCGLoginInfo() {
        // Pushes the current launchInfo again, so setLoginInfo should run first or the module gets
        // the initial empty object.
        CgUserInterface cgUserInterface = this.getCgUserInterface();
        if (cgUserInterface != null) {
            cgUserInterface.setupLoginInfo(this.launchInfo);
        }
    }

    @Override
    public boolean userCloudLoginRecord() {
        // True only for valid launch info whose mode is either the record mode or the
        // launch-record mode.
        boolean isUserCloudLoginRecord = LaunchInfo.isValid(this.launchInfo) && (LaunchModeUtil.isRecordMode(this.launchInfo.getLaunchMode()) || LaunchModeUtil.isLaunchRecordMode(this.launchInfo.getLaunchMode()));
        CgLogger.log("userCloudLoginRecord= " + isUserCloudLoginRecord);
        return isUserCloudLoginRecord;
    }
}
