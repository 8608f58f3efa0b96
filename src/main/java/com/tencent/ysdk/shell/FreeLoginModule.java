package com.tencent.ysdk.shell;

/** The "user_free_login" module: sign-in from the cloud-game launch info. */
public class FreeLoginModule extends BaseTask {
    public FreeLoginModule() {
        tag = "user_free_login";
    }
}
