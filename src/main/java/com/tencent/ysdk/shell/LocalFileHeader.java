package com.tencent.ysdk.shell;

/**
 * The fields of a ZIP local file header, as read from a patch. name and fileName hold the same
 * bytes: ApkOutputStream writes name, ApkPatchTask reads fileName.
 */
public class LocalFileHeader {
    public short versionNeeded;
    public short flags;
    public short method;
    public short modTime;
    public short modDate;
    public int crc;
    public int compressedSize;
    public int uncompressedSize;
    public short nameLength;
    public short extraLength;
    public byte[] name;
    public byte[] fileName;
    public byte[] extra;
}
