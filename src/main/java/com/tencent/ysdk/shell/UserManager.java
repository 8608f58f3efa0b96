package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The login state of the shell. Logins run in the platform modules ("user_qq", "user_wx",
 * "user_guest", "user_phone"; "user" for the login screen), each a LoginHandler2; a module hands
 * its result to notifyLoginResult (QQ and WeChat through notifySignIn, after the back end's
 * real-name check), which keeps a successful login and tells the LoginListeners and the game's
 * UserListener. A flow that ends without a result is handed on as failed (1002).
 */
public class UserManager {
    private static volatile UserManager instance;
    private static final List<LoginListener> loginListeners = new CopyOnWriteArrayList<>();

    private final UserLoginRet loginRet = new UserLoginRet();
    private UserListener userListener;
    /** Login results handed on so far; a flow that ends (LoginCallback) without one failed. */
    private volatile int resultCount;

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public static void addLoginListener(LoginListener listener) {
        loginListeners.add(listener);
    }

    public void setUserListener(UserListener listener) {
        userListener = listener;
    }

    /** The current login (ret 1 while nobody is logged in). */
    public UserLoginRet getLoginRet() {
        return loginRet;
    }

    public UserLoginRet getLoginRecord() {
        UserLoginRet ret = new UserLoginRet();
        ret.copy(loginRet);
        return ret;
    }

    /** Fills ret with the current login; returns its platform. */
    public int getLoginRecord(UserLoginRet ret) {
        ret.copy(loginRet);
        return ret.platform;
    }

    public int updateLoginRet(UserLoginRet ret) {
        return getLoginRecord(ret);
    }

    public ePlatform getPlatform() {
        return ePlatform.getEnum(loginRet.platform);
    }

    /** Opens the login screen (the "user" module). */
    public void login() {
        start("user", ePlatform.None);
    }

    public void login(ePlatform platform) {
        start(moduleName(platform), platform);
    }

    /** Hands the kept login on again; with none, a failed login (flag 1001, no record). */
    public void loginWithRecord() {
        UserLoginRet ret = getLoginRecord();
        if (ret.ret != 0) {
            ret.flag = 1001;
            ret.msg = "no login record";
        }
        notifyLoginResult(ret);
    }

    /**
     * The profile of the user logged in on the platform (flag 0), or flag 1 when nobody is
     * logged in there; answered on the main thread.
     */
    public void queryUserInfo(ePlatform platform, final UserRelationListener listener) {
        final UserRelationRet ret = new UserRelationRet();
        ret.platform = platform.val();
        if (loginRet.ret == 0 && loginRet.platform == platform.val()) {
            PersonInfo person = new PersonInfo();
            person.openId = loginRet.open_id;
            person.userId = loginRet.open_id;
            person.nickName = loginRet.nick_name;
            ret.persons.add(person);
            ret.flag = 0;
        } else {
            ret.flag = 1;
            ret.msg = "not logged in on " + platform.pfStr();
        }
        UiDispatcher.post(new Runnable() {
            @Override
            public void run() {
                listener.OnRelationNotify(ret);
            }
        });
    }

    public void logout() {
        loginRet.copy(new UserLoginRet());
    }

    /** A QQ or WeChat sign-in's result; a success is told once the back end lets the account in. */
    public void notifySignIn(final UserLoginRet ret) {
        // handed on, though told only after the check: the flow's end is no failure
        resultCount++;
        BaseTask anti = ret.ret == 0 ? ModuleRegistry.getInstance().getModule("antiAddiction") : null;
        if (!(anti instanceof AntiAddictionModule)) {
            notifyLoginResult(ret);
            return;
        }
        ((AntiAddictionModule) anti).checkSignIn(ret, new Runnable() {
            @Override
            public void run() {
                notifyLoginResult(ret);
            }
        });
    }

    public void notifyLoginResult(UserLoginRet ret) {
        resultCount++;
        if (ret.ret == 0) {
            loginRet.copy(ret);
        }
        for (LoginListener listener : loginListeners) {
            listener.OnLoginNotify(ret);
        }
        if (userListener != null) {
            userListener.OnLoginNotify(ret);
        }
    }

    static String moduleName(ePlatform platform) {
        switch (platform) {
            case QQ:
                return "user_qq";
            case WX:
                return "user_wx";
            case Guest:
                return "user_guest";
            case Phone:
                return "user_phone";
            default:
                return "user";
        }
    }

    private void start(final String moduleName, final ePlatform platform) {
        Object module = ModuleRegistry.getInstance().getModule(moduleName);
        if (!(module instanceof LoginHandler2)) {
            notifyFailure(platform, 1005, "login module missing: " + moduleName);
            return;
        }
        LoginRequest request = new LoginRequest();
        request.setLoginType(platform.val());
        final int resultsBefore = resultCount;
        ((LoginHandler2) module).startLogin(request, new LoginCallback() {
            @Override
            public void onLoginResult(int code) {
                Logger2.info("YSDK.UserManager", moduleName + " login flow ended: " + code);
                if (resultCount == resultsBefore) {
                    notifyFailure(platform, 1002, moduleName + " login failed");
                }
            }
        });
    }

    private void notifyFailure(ePlatform platform, int flag, String msg) {
        UserLoginRet ret = new UserLoginRet();
        ret.platform = platform.val();
        ret.flag = flag;
        ret.msg = msg;
        notifyLoginResult(ret);
    }
}
