package com.tencent.ysdk.module.user;

/** The game's listener for sign-in results, wake-ups and user-info answers. */
public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);

    void OnWakeupNotify(WakeupRet ret);

    void OnRelationNotify(UserRelationRet ret);
}
