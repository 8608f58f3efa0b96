package com.tencent.ysdk.shell;

/** Byte swaps for writing little-endian ZIP fields through big-endian buffers. */
public class ZipUtil {
    public static short toLittleEndian(short value) {
        return Short.reverseBytes(value);
    }

    public static int toLittleEndian(int value) {
        return Integer.reverseBytes(value);
    }
}
