package com.tencent.ysdk.shell;

/**
 * A check's outcome to report: ret, flag and message.
 */
public class ReportRet {
    public int ret;
    public int flag;
    public String msg;
}
