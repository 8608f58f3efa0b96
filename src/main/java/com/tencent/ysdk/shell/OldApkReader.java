/*
 * Indexes an apk (a ZIP file) once, in the constructor. It finds the end-of-central-directory
 * record near the file's end and walks every central directory entry. For each entry it reads the
 * local header to learn where the stored bytes begin, keeping the name mapped to {compressed size,
 * data offset}. The file stays open in dataFile until close.
 */
package com.tencent.ysdk.shell;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Finds the stored data of each entry of the old apk from its central directory. */
public class OldApkReader {
    public final RandomAccessFile dataFile;
    private final Map<String, int[]> entries = new HashMap<>();

    public OldApkReader(String path) throws IOException {
        dataFile = new RandomAccessFile(path, "r");
        try {
            long length = dataFile.length();
            // The end record is 22 bytes plus a comment of up to 65535 bytes.
            int tail = (int) Math.min(length, 22 + 65535);
            byte[] buf = new byte[tail];
            dataFile.seek(length - tail);
            dataFile.readFully(buf);
            int eocd = -1;
            // Scans backwards from the last place a whole 22-byte record fits, so the record
            // nearest the end wins. A file shorter than 22 bytes skips the loop and fails below.
            for (int i = tail - 22; i >= 0; i--) {
                if (le32(buf, i) == 0x06054b50) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) {
                throw new IOException("no end of central directory in " + path);
            }
            // Offsets within the end record are 10 for the total entry count, 12 for the directory
            // size and 16 for the directory start; the start is read unsigned.
            int count = le16(buf, eocd + 10);
            int cdSize = le32(buf, eocd + 12);
            byte[] cd = new byte[cdSize];
            dataFile.seek(le32(buf, eocd + 16) & 0xffffffffL);
            dataFile.readFully(cd);
            byte[] lfh = new byte[30];
            for (int i = 0, p = 0; i < count; i++) {
                // Each central header is 46 fixed bytes followed by the name, extra and comment.
                // Offsets 28, 30 and 32 hold those three lengths, 20 holds the compressed size and
                // 42 the local header offset.
                if (le32(cd, p) != 0x02014b50) {
                    throw new IOException("bad central directory in " + path);
                }
                int nameLen = le16(cd, p + 28);
                int extraLen = le16(cd, p + 30);
                int commentLen = le16(cd, p + 32);
                int headerOffset = le32(cd, p + 42);
                String name = new String(cd, p + 46, nameLen, StandardCharsets.UTF_8);
                dataFile.seek(headerOffset & 0xffffffffL);
                dataFile.readFully(lfh);
                // The local header's own name and extra lengths, at offsets 26 and 28, can differ
                // from the central copy. For example, a header at 1000 with a 20-byte name and 4
                // extra bytes puts the data at 1000+30+20+4 = 1054.
                int dataOffset = headerOffset + 30 + le16(lfh, 26) + le16(lfh, 28);
                // A repeated name overwrites the earlier entry.
                entries.put(name, new int[]{le32(cd, p + 20), dataOffset});
                p += 46 + nameLen + extraLen + commentLen;
            }
        } catch (IOException | RuntimeException e) {
            // On any failure the file is closed before the error is rethrown; an error from close
            // itself is attached as suppressed.
            try {
                dataFile.close();
            } catch (IOException ce) {
                e.addSuppressed(ce);
            }
            throw e;
        }
    }

    private static int le16(byte[] b, int i) {
        return (b[i] & 0xff) | (b[i + 1] & 0xff) << 8;
    }

    /**
     * Little-endian. le16 masks each byte, giving 0 to 65535; le32 comes out negative for values
     * of 2^31 and above.
     */
    private static int le32(byte[] b, int i) {
        return le16(b, i) | le16(b, i + 2) << 16;
    }

    /** The compressed size of the entry, or -1 if the old apk has no such entry. */
    public int getEntrySize(String name) {
        int[] e = entries.get(name);
        return e == null ? -1 : e[0];
    }

    /**
     * An unknown name throws IOException here, while getEntrySize returns -1 for it.
     */
    public int getEntryDataOffset(String name) throws IOException {
        int[] e = entries.get(name);
        if (e == null) {
            throw new IOException("no entry " + name + " in the old apk");
        }
        return e[1];
    }

    public void close() throws IOException {
        dataFile.close();
    }
}
