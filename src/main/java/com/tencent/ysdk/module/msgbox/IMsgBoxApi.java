package com.tencent.ysdk.module.msgbox;

/** The game's entry to the message box: show a message, or a received one by its id. */
public interface IMsgBoxApi {
    String getMsgBoxVersion();

    void showMsgBoxObj(MsgItem msgItem);

    void showMsgBoxObj(String msgId);
}
