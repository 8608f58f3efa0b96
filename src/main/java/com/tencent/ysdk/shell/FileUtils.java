package com.tencent.ysdk.shell;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/** File checks and helpers of the shell and its patch code. */
public class FileUtils {
    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /** The size in bytes, 0 when the file is missing. */
    public static long getFileSize(String path) {
        File file = new File(path);
        return file.exists() ? file.length() : 0;
    }

    /** Creates (or truncates) the file, with its parent folders, at the given length. */
    public static void createFile(String path, long length) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("mkdirs fail: " + parent);
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(length);
        }
    }

    public static boolean delete(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    /** Replaces the target file with the source file. */
    public static boolean rename(String from, String to) {
        File target = new File(to);
        if (target.exists() && !target.delete()) {
            return false;
        }
        return new File(from).renameTo(target);
    }
}
