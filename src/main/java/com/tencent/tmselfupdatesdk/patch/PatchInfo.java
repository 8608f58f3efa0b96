package com.tencent.tmselfupdatesdk.patch;

/** A hot-SDK patch on disk and, once loaded, its loader and the SDK version it carries. */
public class PatchInfo {
    public String rawJarPath;
    public String oDexPath;
    public String rawLibPath;
    public PatchLoaderInfo loaderInfo;
    public String sdkName;
    public String versionName;
    public int versionCode;
    public int buildNo;
    public boolean hasException;
    public boolean hasReverted;

    @Override
    public String toString() {
        return "PatchInfo{sdkName=" + sdkName + ", versionName=" + versionName + ", versionCode=" + versionCode
                + ", buildNo=" + buildNo + ", rawJarPath=" + rawJarPath + ", hasException=" + hasException
                + ", hasReverted=" + hasReverted + "}";
    }
}
