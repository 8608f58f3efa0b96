package com.tencent.ysdk.module.share.impl;

/** The outcome of one share: where to, whether from a screen capture, and the platform's code and text. */
public class ShareRet {
    public enum ShareType {
        QQFriend, QZone, WXFriend, WXTimeline
    }

    public ShareType shareType = ShareType.QQFriend;
    public boolean isFromCap;
    public int retCode = -1;
    public String retMsg = "";
    public String extInfo = "";
}
