package com.tencent.ysdk.shell;

/**
 * The SMS login in progress: the number the code was sent to.
 */
public class SessionManager {
    private static final SessionManager instance = new SessionManager();
    public String phone;

    public static SessionManager getInstance() {
        return instance;
    }

    public void clear() {
        phone = null;
    }
}
