package com.tencent.ysdk.shell;

/**
 * Answer of the pay-page coupon claim: code 0 when the coupon was received, else the message.
 */
public class PayCouponResponse extends BaseResponse {
}
