package com.tencent.ysdk.shell;

/**
 * Mainland mobile numbers: 11 digits, "1" then 3-9.
 */
public class PhoneNumberUtil {
    public static boolean isValid(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
