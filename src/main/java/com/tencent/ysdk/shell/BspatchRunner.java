package com.tencent.ysdk.shell;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;

/**
 * Applies a streaming bsdiff to the old entry file and writes the new entry file. The diff is a
 * series of records: i64 add, i64 copy, i64 seek, then add bytes that are added to as many old
 * bytes, then copy bytes taken as they are; seek then moves the old position. It ends when the new
 * data reaches the last entry end, so exactly the diff is read from the stream.
 */
public class BspatchRunner {
    private volatile boolean stopped;

    public void patch(String oldPath, String newPath, InputStream patchStream, int[] entryEnds,
                      BspatchListener listener, PatchProgress progress) throws Exception {
        long newSize = entryEnds.length == 0 ? 0 : entryEnds[entryEnds.length - 1];
        DataInputStream diff = new DataInputStream(patchStream);
        try (RandomAccessFile oldFile = new RandomAccessFile(oldPath, "r");
             RandomAccessFile newFile = new RandomAccessFile(newPath, "rw")) {
            newFile.setLength(0);
            byte[] oldBuf = new byte[8192];
            byte[] buf = new byte[8192];
            long newPos = 0;
            long oldPos = 0;
            long diffPos = 0;
            int entry = 0;
            while (newPos < newSize) {
                long add = diff.readLong();
                long copy = diff.readLong();
                long seek = diff.readLong();
                diffPos += 24;
                if (add < 0 || copy < 0 || newPos + add + copy > newSize) {
                    throw new IOException("corrupt diff at " + diffPos);
                }
                for (long done = 0; done < add; ) {
                    checkStopped();
                    int n = (int) Math.min(buf.length, add - done);
                    diff.readFully(buf, 0, n);
                    oldFile.seek(oldPos + done);
                    int got = Math.max(0, oldFile.read(oldBuf, 0, n));
                    for (int i = 0; i < n; i++) {
                        buf[i] += i < got ? oldBuf[i] : 0;
                    }
                    newFile.write(buf, 0, n);
                    done += n;
                }
                for (long done = 0; done < copy; ) {
                    checkStopped();
                    int n = (int) Math.min(buf.length, copy - done);
                    diff.readFully(buf, 0, n);
                    newFile.write(buf, 0, n);
                    done += n;
                }
                newPos += add + copy;
                oldPos += add + seek;
                diffPos += add + copy;
                // Every entry that is now complete is handed on.
                while (entry < entryEnds.length && entryEnds[entry] <= newPos) {
                    listener.onBspatchProcess(entry);
                    entry++;
                    if (!listener.onProcessing(entry, entryEnds.length, entry, (int) diffPos)) {
                        throw new IOException("bspatch stopped: progress not saved");
                    }
                }
            }
        } catch (EOFException e) {
            throw new IOException("diff ends early", e);
        }
    }

    private void checkStopped() throws InterruptedIOException {
        if (stopped) {
            throw new InterruptedIOException("bspatch stopped");
        }
    }

    public void stop() {
        stopped = true;
    }
}
