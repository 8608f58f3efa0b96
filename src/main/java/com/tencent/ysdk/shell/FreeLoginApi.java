/*
 * Declares the free-login module's calls: plain login, login from memory, from the kept record
 * (silent or not) or from the launcher's record, plus logout, the kept record and activity
 * results.
 */
package com.tencent.ysdk.shell;

import android.content.Intent;

import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * The login side of the free-login module ("user_free_login").
 */
public interface FreeLoginApi {
    void setUserListener(UserListener listener);

    void login();

    void loginWithMemory();

    void loginWithLocalRecord(boolean isSilence);

    void loginWithLaunchRecord();

    void logout();

    UserLoginRet getLoginRecord();

    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
