package com.tencent.ysdk.shell;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileUtils2 {
    /** Creates the file, or keeps an existing one, with the given length. */
    public static void createFile(String path, long length) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(length);
        }
    }

    public static boolean delete(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    public static boolean deleteFile(String path) {
        return path != null && delete(path);
    }

    /** Replaces to with from. */
    public static boolean rename(String from, String to) {
        File target = new File(to);
        if (target.exists()) {
            target.delete();
        }
        return new File(from).renameTo(target);
    }
}
