package com.base.commonlib.buvid;

/**
 * The buvids kept in preferences: the one of the previous scheme and the current one.
 */
public class PersistEnv {
    public String oldBuvid;
    public String curBuvid;
}
