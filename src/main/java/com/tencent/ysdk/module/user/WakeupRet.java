package com.tencent.ysdk.module.user;

/** The result of the game being woken by a platform app; flag 0 is a wake-up of the logged-in account. */
public class WakeupRet {
    public int flag = -1;
}
