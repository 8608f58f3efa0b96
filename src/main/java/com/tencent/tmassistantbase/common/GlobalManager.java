package com.tencent.tmassistantbase.common;

/** Build-wide switches of the download SDK; isDev is the pre-release environment. */
public class GlobalManager {
    public static boolean isDev = false;
}
