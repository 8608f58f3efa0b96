package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * Told of every login result, beside the game's UserListener.
 */
public interface LoginListener {
    void OnLoginNotify(UserLoginRet ret);
}
