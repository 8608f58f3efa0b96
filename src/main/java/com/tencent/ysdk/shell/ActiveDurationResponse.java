package com.tencent.ysdk.shell;

/** The answer to an active-duration report (only the common header). */
public class ActiveDurationResponse extends BaseResponse {
}
