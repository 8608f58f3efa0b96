package com.tencent.ysdk.shell;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a decompressed patch stream in order. Numbers are big-endian; the ZIP records inside are
 * kept in their little-endian layout. Layout:
 * header (u16 signature, u16 version, u16 algorithm, i32 entryCount, i32 bsdiffCount,
 * i64 oldEntrySize, i64 newApkSize, u16 extra length, extra), i32 flag, then
 * for algorithm 32: entries of u8 type, local header, [data descriptor if flag bit 3],
 * i32 dataSize, data; for 64/128: i32 count + bsdiff records (4 x i32), i32 count + compress
 * records (i32 fileOffset, i32 compressedLength, i32 length, i8 method, i32 level, i32 n, n bytes),
 * i32 diff length, diff, then entries of u8 type, local header, [data descriptor], then
 * i64 offset + i32 length for type 2 or the data for type 1. The central directory and the end
 * record follow the entries. Nothing is read ahead, so the diff can be read from the same stream.
 */
public class PatchDataReader {
    private final DataInputStream in;
    private int entryCount;
    private int entryIndex = 0;
    private int remaining = 0;
    private long position = 0;

    public PatchDataReader(InputStream in) {
        this.in = new DataInputStream(in);
    }

    public PatchFileHeader readFileHeader() throws IOException {
        PatchFileHeader h = new PatchFileHeader();
        h.signature = in.readUnsignedShort();
        h.versionCode = in.readUnsignedShort();
        h.algorithm = in.readUnsignedShort();
        h.entryCount = in.readInt();
        h.bsdiffCount = in.readInt();
        h.oldEntrySize = in.readLong();
        h.newApkSize = in.readLong();
        h.extra = new byte[in.readUnsignedShort()];
        in.readFully(h.extra);
        position += 32 + h.extra.length;
        entryCount = h.entryCount;
        return h;
    }

    public PatchFlag readPatchFlag() throws IOException {
        PatchFlag flag = new PatchFlag();
        flag.flag = readInt();
        return flag;
    }

    public int readInt() throws IOException {
        position += 4;
        return in.readInt();
    }

    /** The next algorithm 32 entry, or null after the last one. */
    public EntryHeader nextEntry() throws IOException {
        if (entryIndex >= entryCount) {
            return null;
        }
        EntryHeader e = new EntryHeader();
        e.dataType = in.readUnsignedByte();
        e.localHeader = readLocalHeader();
        e.dataDescriptor = readDataDescriptor(e.localHeader);
        e.dataSize = in.readInt();
        position += e.getHeaderSize();
        remaining = e.dataSize;
        entryIndex++;
        return e;
    }

    /** Reads the current entry's data; 0 or less at its end. */
    public int readEntryData(byte[] b, int off, int len) throws IOException {
        if (remaining <= 0) {
            return 0;
        }
        int n = in.read(b, off, Math.min(len, remaining));
        if (n < 0) {
            throw new EOFException("entry data ends early");
        }
        remaining -= n;
        position += n;
        return n;
    }

    public void skipEntry() throws IOException {
        while (remaining > 0) {
            int n = in.skipBytes(remaining);
            if (n <= 0) {
                throw new EOFException("entry data ends early");
            }
            remaining -= n;
            position += n;
        }
    }

    public List readBsdiffRecords() throws IOException {
        int count = readInt();
        List list = new ArrayList();
        for (int i = 0; i < count; i++) {
            BsdiffEntry e = new BsdiffEntry();
            e.fileOffset = readInt();
            e.method = readInt();
            e.compressedLength = readInt();
            e.length = readInt();
            list.add(e);
        }
        return list;
    }

    public List readCompressRecords() throws IOException {
        int count = readInt();
        List list = new ArrayList();
        for (int i = 0; i < count; i++) {
            CompressEntry e = new CompressEntry();
            e.fileOffset = readInt();
            e.compressedLength = readInt();
            e.length = readInt();
            e.method = in.readByte();
            e.level = readInt();
            e.crc = new byte[readInt()];
            in.readFully(e.crc);
            position += 1 + e.crc.length;
            list.add(e);
        }
        return list;
    }

    /** The next algorithm 64/128 entry; the data of a type 1 entry is left in the stream. */
    public EntryInfo nextEntry64() throws IOException {
        EntryInfo e = new EntryInfo();
        e.dataType = in.readUnsignedByte();
        e.localHeader = readLocalHeader();
        e.dataDescriptor = readDataDescriptor(e.localHeader);
        position += 1 + 30 + e.localHeader.nameLength + e.localHeader.extraLength + (e.dataDescriptor != null ? 16 : 0);
        if (e.dataType == 2) {
            e.dataOffset = in.readLong();
            e.dataLength = readInt();
            position += 8;
        }
        entryIndex++;
        return e;
    }

    /** Reads up to len bytes, fewer only at the end of the stream; -1 at its end. */
    public int read(byte[] b, int off, int len) throws IOException {
        int total = 0;
        while (total < len) {
            int n = in.read(b, off + total, len - total);
            if (n < 0) {
                break;
            }
            total += n;
        }
        position += total;
        return total == 0 && len > 0 ? -1 : total;
    }

    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    /** 1-based count of the entries read so far. */
    public int getEntryIndex() {
        return entryIndex;
    }

    public long getPosition() {
        return position;
    }

    public void close() throws IOException {
        in.close();
    }

    private LocalFileHeader readLocalHeader() throws IOException {
        if (Integer.reverseBytes(in.readInt()) != 0x04034b50) {
            throw new IOException("bad local file header signature");
        }
        LocalFileHeader h = new LocalFileHeader();
        h.versionNeeded = Short.reverseBytes(in.readShort());
        h.flags = Short.reverseBytes(in.readShort());
        h.method = Short.reverseBytes(in.readShort());
        h.modTime = Short.reverseBytes(in.readShort());
        h.modDate = Short.reverseBytes(in.readShort());
        h.crc = Integer.reverseBytes(in.readInt());
        h.compressedSize = Integer.reverseBytes(in.readInt());
        h.uncompressedSize = Integer.reverseBytes(in.readInt());
        h.nameLength = Short.reverseBytes(in.readShort());
        h.extraLength = Short.reverseBytes(in.readShort());
        h.name = new byte[h.nameLength & 0xffff];
        in.readFully(h.name);
        h.fileName = h.name;
        h.extra = new byte[h.extraLength & 0xffff];
        in.readFully(h.extra);
        return h;
    }

    private DataDescriptor readDataDescriptor(LocalFileHeader h) throws IOException {
        if ((h.flags & 8) != 8) {
            return null;
        }
        DataDescriptor d = new DataDescriptor();
        d.signature = in.readInt();
        d.crc = Integer.reverseBytes(in.readInt());
        d.compressedSize = Integer.reverseBytes(in.readInt());
        d.uncompressedSize = Integer.reverseBytes(in.readInt());
        return d;
    }
}
