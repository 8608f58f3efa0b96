package com.tencent.ysdk.shell;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/** File helpers of the patch code. */
public class FileUtils2 {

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
