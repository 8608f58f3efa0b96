package com.tencent.ysdk.shell;

/**
 * Answer of a member credit query: code 0 when the user holds the queried credit.
 */
public class CreditResponse extends BaseResponse {
}
