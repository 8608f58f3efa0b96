package com.tencent.tmselfupdatesdk.patch;

/** The class loader of a loaded patch and its entry class. */
public class PatchLoaderInfo {
    public ClassLoader patchClassLoader;
    public Class<?> entryClass;
}
