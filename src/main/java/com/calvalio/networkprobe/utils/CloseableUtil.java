/*
 * Closes any Closeable quietly: null is ignored and an exception from close is printed instead of
 * thrown.
 */
package com.calvalio.networkprobe.utils;

import java.io.Closeable;

public class CloseableUtil {


    /**
     * 关闭流
     */
    public static void close(Closeable closeableList) {

        if (null == closeableList) {
            return;
        }
        try {
            closeableList.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
