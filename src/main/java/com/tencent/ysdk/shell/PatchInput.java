/*
 * Wraps a RandomAccessFile opened read-only and positioned at startOffset, so reads run from there
 * to the end of the file. totalPatchSize is the byte count of that range, e.g. a 1000-byte file
 * with startOffset 200 gives 800.
 */
package com.tencent.ysdk.shell;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/** The patch data of a file, from startOffset to its end. */
public class PatchInput extends InputStream {
    private final String patchPath;
    private final RandomAccessFile file;
    public long fileSize;
    public long startOffset;
    public long totalPatchSize;
    public PatchInfo patchInfo;

    public PatchInput(String patchPath, long startOffset) throws IOException {
        this.patchPath = patchPath;
        this.file = new RandomAccessFile(patchPath, "r");
        // The file length is read once here, so fileSize and totalPatchSize do not follow a file
        // that changes later.
        this.fileSize = new File(patchPath).length();
        this.startOffset = startOffset;
        this.totalPatchSize = fileSize - startOffset;
        file.seek(startOffset);
    }

    public String getPatchPath() {
        return patchPath;
    }

    @Override
    public int read() throws IOException {
        return file.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return file.read(b, off, len);
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
