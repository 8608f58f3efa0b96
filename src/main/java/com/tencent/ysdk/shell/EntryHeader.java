package com.tencent.ysdk.shell;

/**
 * One entry of an algorithm 32 patch. dataType: 0 header only, 1 data in the patch, 2 data copied
 * from the old apk; dataSize is the number of data bytes that follow in the patch.
 */
public class EntryHeader {
    public int dataType;
    public int dataSize;
    public LocalFileHeader localHeader;
    public DataDescriptor dataDescriptor;

    /** Type byte, local header with name and extra, data descriptor and the data size field. */
    public int getHeaderSize() {
        return 1 + 30 + localHeader.nameLength + localHeader.extraLength + (dataDescriptor != null ? 16 : 0) + 4;
    }
}
