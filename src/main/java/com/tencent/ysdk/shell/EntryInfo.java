package com.tencent.ysdk.shell;

/**
 * One entry of an algorithm 64/128 patch. For type 2, dataOffset and dataLength locate the data in
 * the old apk.
 */
public class EntryInfo {
    public int dataType;
    public LocalFileHeader localHeader;
    public DataDescriptor dataDescriptor;
    public long dataOffset;
    public int dataLength;
}
