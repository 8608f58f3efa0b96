package com.tencent.ysdk.module.user;

/** Receives the answer of one user-info query. */
public interface UserRelationListener {
    void OnRelationNotify(UserRelationRet ret);
}
