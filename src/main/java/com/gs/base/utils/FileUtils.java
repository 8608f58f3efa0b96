/*
 * Static helpers for storage: free space on a partition, directory size to a depth, a file digest,
 * an emptiness check, deletion, unzipping and zipping. The tree walks in dirSizeInDepth,
 * traverseDelete and zip use growing lists indexed in a loop rather than recursion, so deep trees
 * don't deepen the call stack. IOExceptions are rethrown unchecked through sneakyThrow, keeping
 * their original type without a throws clause.
 */
package com.gs.base.utils;

import android.os.Build;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * @ClassName FileUtils
 * @Description 文件介质工具类
 */

public class FileUtils {

    /**
     * 获取分区的可用空间 (bytes)
     */
    public static long availableSpace(String partitionPath) {
        final StatFs fileStat = new StatFs(partitionPath);
        // getAvailableBytes exists from API 18; older systems multiply available blocks by block
        // size, each cast to long first so large partitions don't overflow int.
        return Build.VERSION.SDK_INT >= 18 ? fileStat.getAvailableBytes() :
                ((long) fileStat.getAvailableBlocks() * (long) fileStat.getBlockSize());
    }

    /**
     * 指定深度的目录大小 (bytes)
     *
     * @param depth 深度大于等于1, 深度为1时只统计第一层子文件的总大小
     */
    public static long dirSizeInDepth(File file, int depth) {
        if (depth < 1) throw new IllegalArgumentException("depth shouldn't be smaller than 1");
        if (!file.exists()) throw new IllegalArgumentException("directory doesn't exist");
        // A plain file returns its own length whatever the depth, while a missing path throws
        // rather than returning 0.
        if (!file.isDirectory()) return file.length();

        File[] fileList = file.listFiles();
        if (fileList == null || fileList.length == 0) return 0;
        long size = 0;
        // list.get(d) holds the entries d+1 levels below file; files at each level are summed and
        // subdirectories are expanded only while another level is allowed. With depth 2, dir/a.txt
        // and dir/sub/b.txt are counted but dir/sub/x/c.txt is not, since x sits in the last
        // level.
        List<List<File>> list = new ArrayList<>();
        list.add(Arrays.asList(fileList));
        for (int d = 0; d < depth; d++) {
            if (list.get(d).isEmpty()) break;
            // Adds the next level's list only while fewer than depth lists exist, so get(d + 1)
            // below is always in range when d + 1 < depth.
            if (list.size() < depth) list.add(new ArrayList<File>());
            for (File f : list.get(d)) {
                if (f.isFile()) {
                    size += f.length();
                } else if (f.isDirectory()) {
                    if (d + 1 < depth) {
                        File[] ff = f.listFiles();
                        if (ff != null && ff.length > 0) list.get(d + 1).addAll(Arrays.asList(ff));
                    }
                }
            }
        }
        return size;
    }


    /**
     * Feeds the file to digest in 2048-byte chunks and returns digest(), which also resets it;
     * bytes the caller already fed to digest are part of the result.
     */
    public static byte[] hash(MessageDigest digest, File file) {
        try {
            FileInputStream is = new FileInputStream(file);
            byte[] buffer = new byte[2048];
            try {
                int length;
                while ((length = is.read(buffer)) >= 0) {
                    digest.update(buffer, 0, length);
                }
            } finally {
                is.close();
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        return digest.digest();
    }

    /**
     * 判断目录是否是空目录或者根本不存在
     *
     */
    public static boolean isDirEmpty(String path) {
        File dir = new File(path);
        if (!dir.exists()) return true;
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            // A directory whose listing returns null counts as empty, and a path that is a regular
            // file returns false.
            return files == null || files.length == 0;
        }
        return false;
    }

    /**
     * 遍历删除文件(夹), 防止递归大树深度导致溢出
     */
    public static void traverseDelete(File file) {
        if (!file.exists()) throw new IllegalArgumentException("file doesn't exist");
        if (file.isFile()) {
            file.delete();
            return;
        }
        // Breadth-first: files are deleted as they are met and each directory is queued after its
        // parent, so the reverse pass below deletes children before parents; for root/a/b the
        // order is b, a, root.
        List<File> queue = new ArrayList<>();
        queue.add(file);
        for (int i = 0; i < Integer.MAX_VALUE; ++i) {
            // The loop ends once i passes the last queued directory, as the queue then stops
            // growing.
            if (queue.size() - 1 < i) break;
            File[] list = queue.get(i).listFiles();
            if (list == null || list.length <= 0) continue;
            for (File f : list) {
                if (f.isFile()) {
                    f.delete();
                } else {
                    queue.add(f);
                }
            }
        }
        for (int i = queue.size() - 1; i >= 0; --i) {
            File f = queue.get(i);
            f.delete();
        }
    }

    /**
     * 解压缩到指定目录
     */
    public static void unzip(File srcZip, File destDir) {
        if (!srcZip.exists()) throw new IllegalArgumentException("srcZip doesn't exist");
        if (!destDir.exists()) throw new IllegalArgumentException("destDir doesn't exist");
        if (!destDir.isDirectory()) throw new IllegalArgumentException("destDir should be a directory");
        try {
            ZipFile zipFile = new ZipFile(srcZip);
            try {
            // The trailing separator makes the prefix check exact: with destPath /x/out/, an entry
            // resolving to /x/out2/f is skipped, which a bare /x/out prefix would let through.
            String destPath = destDir.getCanonicalPath() + File.separator;
            for (Enumeration<?> entries = zipFile.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                File file = new File(destDir, entry.getName());
                // skip entries that would land outside destDir
                if (!file.getCanonicalPath().startsWith(destPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Parent directories are created here because an archive may list a file
                    // before its directory entry, or without one.
                    File parent = new File(file.getParent());
                    parent.mkdirs();
                    FileOutputStream fos = new FileOutputStream(file);
                    InputStream is = zipFile.getInputStream(entry);
                    try {
                        byte[] buffer = new byte[2048];
                        int length;
                        while ((length = is.read(buffer)) >= 0) {
                            fos.write(buffer, 0, length);
                        }
                    } finally {
                        is.close();
                        fos.close();
                    }
                }
            }
            } finally {
                zipFile.close();
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public static void zip(File file, File destZip, boolean includeSelf) {
        if (!file.exists()) throw new IllegalArgumentException("src file doesn't exist");
        if (destZip.isDirectory()) throw new IllegalArgumentException("destZip should be a file");
        try {
            List<List<File>> queue = new ArrayList<>();
            // Without includeSelf a directory contributes only its children, so an empty directory
            // yields an archive with no entries; a plain file is added either way.
            if (!includeSelf) {
                if (file.isDirectory()) {
                    File[] list = file.listFiles();
                    if (list != null && list.length > 0) {
                        queue.add(new ArrayList<>(Arrays.asList(list))); //每个文件的根目录是file即它下面的文件与file同级
                    }
                } else {
                    queue.add(Collections.singletonList(file));
                }
            } else {
                queue.add(Collections.singletonList(file));
            }
            // Entry names are relative to file: base file:/a/b/ and /a/b/c/d.txt give "c/d.txt";
            // with includeSelf they are relative to its parent, giving "b/c/d.txt".
            // Directory URIs end in "/", so their entries become directory entries.
            URI base = includeSelf && file.getParentFile() != null ? file.getParentFile().toURI() : file.toURI();
            FileOutputStream fos = new FileOutputStream(destZip);
            ZipOutputStream zos = new ZipOutputStream(fos);
            try {
                // Deflate at level 0 stores the bytes uncompressed but keeps the deflate format,
                // so entries need no size or CRC set before writing.
                zos.setMethod(ZipOutputStream.DEFLATED);
                zos.setLevel(Deflater.NO_COMPRESSION);
                for (int i = 0; i < Integer.MAX_VALUE; ++i) {
                    // queue.get(i) is the level being written; an empty level means the tree is
                    // exhausted.
                    if (i >= queue.size() || queue.get(i).isEmpty()) break;
                    // The next level is created before iterating so the children of each directory
                    // can be appended to get(i + 1).
                    queue.add(new ArrayList<File>());
                    for (File f : queue.get(i)) {
                        String name = base.relativize(f.toURI()).getPath();
                        // An empty name means f is the base itself: a plain file zipped without
                        // includeSelf is stored under its own name, while a base directory gets no
                        // entry but its children are still queued.
                        if (name == null || name.isEmpty()) {
                            if (f.isFile()) {
                                zos.putNextEntry(new ZipEntry(f.getName()));
                            }
                        } else {
                            zos.putNextEntry(new ZipEntry(name));
                        }
                        if (f.isDirectory()) {
                            File[] list = f.listFiles();
                            if (list != null && list.length > 0) {
                                queue.get(i + 1).addAll(Arrays.asList(list));
                            }
                        } else {
                            FileInputStream fis = new FileInputStream(f);
                            try {
                                int length;
                                byte[] buffer = new byte[2048];
                                while ((length = fis.read(buffer)) >= 0) {
                                    zos.write(buffer, 0, length);
                                }
                            } finally {
                                fis.close();
                            }
                        }
                        zos.closeEntry();
                    }
                    zos.closeEntry();
                }
            } finally {
                zos.close();
                fos.close();
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 不包装直接重新抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast to T is unchecked and erased, so the original checked exception is thrown as
        // is; the RuntimeException return type only lets callers write throw sneakyThrow(e) so
        // that statement ends the method.
        throw (T) t;
    }
}
