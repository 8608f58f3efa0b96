package com.tencent.ysdk.shell;

/**
 * A new entry to deflate from the new entry file into the merging apk at fileOffset. method is the
 * level code (0 store, 1 to 9 zlib, 10 to 39 native); compressedLength is the size the output
 * must have.
 */
public class CompressEntry {
    public int fileOffset;
    public int compressedLength;
    public int length;
    public byte method;
    public int level;
    public byte[] crc;
}
