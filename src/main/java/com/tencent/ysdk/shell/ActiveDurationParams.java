package com.tencent.ysdk.shell;

/** The query values of one active-duration report. */
public class ActiveDurationParams {
    public long duration;
    public String accessToken;
    public String openId;
    public String appId;
    public int loginType;
    public int serialNumber;
    public String openAppId;
    public String appKey;
}
