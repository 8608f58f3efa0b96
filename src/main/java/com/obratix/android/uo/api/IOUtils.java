/*
 * Passes the closing of any Closeable to CloseableUtil.close, as one shared entry point.
 */
package com.obratix.android.uo.api;

import com.calvalio.networkprobe.utils.CloseableUtil;

import java.io.Closeable;

public class IOUtils {
    public static void closeQuietly(Closeable closeable) {
        CloseableUtil.close(closeable);
    }
}
