package com.zensavio.yume100prince.android;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.tencent.tmgp.meng";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "yybTs";
    public static final int VERSION_CODE = 970;
    public static final String VERSION_NAME = "6.0.9";
    // Fields from product flavor: yybTs
    public static final String FLAVOR_channel = "yyb";
    public static final String FLAVOR_server = "ts";
}
