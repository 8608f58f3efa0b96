package com.tencent.ysdk.shell;

/** An old apk entry to inflate into the old entry file: data offset, ZIP method and both sizes. */
public class BsdiffEntry {
    public int fileOffset;
    public int method;
    public int compressedLength;
    public int length;
}
