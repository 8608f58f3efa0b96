/*
 * Copies one entry's stored bytes, compressedLength long at fileOffset in the old apk, into the
 * old entry file at outOffset. It inflates raw deflate data when method is 8 and writes the bytes
 * unchanged otherwise. Both files come from tempFiles and are released in finally. Failures go to
 * listener as error codes instead of being thrown.
 */
package com.tencent.ysdk.shell;

import java.io.RandomAccessFile;
import java.util.zip.Inflater;

/**
 * Writes one old apk entry, inflated when its method is 8 (deflate), into the old entry file at
 * outOffset.
 */
public class OldDataTask extends DeflateTask {
    public final int fileOffset;
    public final int outOffset;
    public final int method;
    public final int compressedLength;
    public final int length;

    public OldDataTask(int fileOffset, int outOffset, int method, int compressedLength, int length) {
        this.fileOffset = fileOffset;
        this.outOffset = outOffset;
        this.method = method;
        this.compressedLength = compressedLength;
        this.length = length;
    }

    @Override
    public void run() {
        OldApkRaf in = null;
        RandomAccessFile out = null;
        Inflater inflater = null;
        try {
            in = tempFiles.newOldApkFile();
            in.seek(fileOffset);
            // The limit makes reads stop at the entry's end, so reading past it returns -1 instead
            // of running into the next entry.
            in.setLimit(compressedLength);
            out = tempFiles.newOldEntryFile();
            out.seek(outOffset);
            byte[] src = new byte[compressedLength];
            int read = 0;
            // A read can return fewer bytes than asked, so this loops until src is full; -1 before
            // then means the apk is shorter than its directory says.
            while (read < compressedLength) {
                int n = in.read(src, read, compressedLength - read);
                if (n < 0) {
                    throw new java.io.EOFException("old apk entry ends early at " + fileOffset);
                }
                read += n;
            }
            if (method == 8) {
                // true selects raw deflate with no zlib header or checksum, which is how ZIP
                // stores entries.
                inflater = new Inflater(true);
                inflater.setInput(src);
                byte[] buf = new byte[8192];
                int written = 0;
                while (written < length) {
                    int n = inflater.inflate(buf);
                    // Zero output with the stream finished or out of input means nothing more can
                    // come, so the loop stops. Since whole 8192-byte chunks are written, any total
                    // other than length, short or long, fails the check below.
                    if (n == 0 && (inflater.finished() || inflater.needsInput())) {
                        break;
                    }
                    out.write(buf, 0, n);
                    written += n;
                }
                if (written != length) {
                    throw new java.util.zip.DataFormatException("inflated " + written + " of " + length + " bytes at " + fileOffset);
                }
            } else {
                out.write(src);
            }
        } catch (Throwable t) {
            // A message containing "No space" is reported as -59 and any other failure as -43; the
            // text carries the class name and stack trace.
            listener.error(t.getMessage() != null && t.getMessage().contains("No space") ? -59 : -43,
                    "InflateThreadError:" + t.getClass().getName() + " " + ThrowableUtil.getStackTraceString(t));
        } finally {
            if (in != null) {
                tempFiles.release(in);
            }
            if (out != null) {
                tempFiles.release(out);
            }
            if (inflater != null) {
                // end frees the Inflater's native memory.
                inflater.end();
            }
        }
    }

    @Override
    public void onProgress(int finishedCount) {
        listener.onMergeProcess(finishedCount);
    }
}
