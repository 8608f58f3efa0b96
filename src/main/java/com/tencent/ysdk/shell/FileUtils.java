package com.tencent.ysdk.shell;

import java.io.File;

/** File checks of the shell. */
public class FileUtils {
    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /** The size in bytes, 0 when the file is missing. */
    public static long getFileSize(String path) {
        File file = new File(path);
        return file.exists() ? file.length() : 0;
    }
}
