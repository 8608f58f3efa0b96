/*
 * A pass-through stream whose skip really consumes the bytes: it reads them away in chunks of up
 * to 8192, e.g. skip(20000) reads 8192, 8192 and 3616.
 */
package com.tencent.ysdk.shell;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** The decompressed patch; skip() skips the whole count unless the stream ends. */
public class PatchGzipStream extends FilterInputStream {
    public PatchGzipStream(InputStream in) {
        super(in);
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = 0;
        byte[] buf = new byte[8192];
        // The loop stops early only when read returns -1, so a result below n means the stream
        // ended.
        while (skipped < n) {
            int r = in.read(buf, 0, (int) Math.min(buf.length, n - skipped));
            if (r < 0) {
                break;
            }
            skipped += r;
        }
        return skipped;
    }
}
