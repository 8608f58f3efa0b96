package com.tencent.ysdk.framework.common;

/**
 * The sign-in platforms. val() is the number carried in UserLoginRet.platform and in reports;
 * pfStr() is the platform's short name.
 */
public enum ePlatform {
    None(0, "none"),
    QQ(1, "qq"),
    WX(2, "wx"),
    Guest(7, "guest"),
    Phone(9, "phone");

    private final int value;
    private final String name;

    ePlatform(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int val() {
        return value;
    }

    public String pfStr() {
        return name;
    }

    /** Any unknown value gives None. */
    public static ePlatform getEnum(int value) {
        for (ePlatform platform : values()) {
            if (platform.value == value) {
                return platform;
            }
        }
        return None;
    }
}
