package com.tencent.ysdk.shell;

/** The header at the start of a patch stream. */
public class PatchFileHeader {
    public int signature;
    public int versionCode;
    public int algorithm;
    public int entryCount;
    public int bsdiffCount;
    public long oldEntrySize;
    public long newApkSize;
    public byte[] extra;
}
