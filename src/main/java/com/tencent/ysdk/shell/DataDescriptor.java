package com.tencent.ysdk.shell;

/**
 * A ZIP data descriptor. signature keeps the big-endian int of the raw bytes ("PK\7\8"), the other
 * fields are the little-endian values.
 */
public class DataDescriptor {
    public int signature;
    public int crc;
    public int compressedSize;
    public int uncompressedSize;
}
