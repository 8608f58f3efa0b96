package com.tencent.ysdk.shell;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Reads a file from a position, up to a limit set with setLimit (or setInputLength); the reads
 * end there as at the end of a stream.
 */
public class OldApkRaf extends InputStream {
    private final RandomAccessFile file;
    private long limit = Long.MAX_VALUE;

    public OldApkRaf(String path) throws IOException {
        file = new RandomAccessFile(path, "r");
    }

    public void seek(long position) throws IOException {
        file.seek(position);
    }

    public void seekTo(int position) throws IOException {
        seek(position);
    }

    public void setLimit(int length) {
        limit = length;
    }

    public void setInputLength(int length) {
        setLimit(length);
    }

    @Override
    public int read() throws IOException {
        if (limit <= 0) {
            return -1;
        }
        int b = file.read();
        if (b >= 0) {
            limit--;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (limit <= 0) {
            return -1;
        }
        int n = file.read(b, off, (int) Math.min(len, limit));
        if (n > 0) {
            limit -= n;
        }
        return n;
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
