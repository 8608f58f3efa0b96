/*
 * Helpers for app-private files and the installed APK. They write or read a whole string, close
 * any stream, reader or writer while tolerating null, read the first hotfix marker entry from the
 * APK, and check whether a string fits under a 5 MB cap and in free storage. Most failures are
 * swallowed: a write fails silently and a read returns "". Each method first goes through
 * PatchProxy, and the file methods release their streams through close.
 */
package com.obratix.android.uo.utils;

import android.content.Context;
import android.os.StatFs;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.util.EncodingUtils;

public class FileUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void writeFileData(Context context, String fileName, String content) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, fileName, content}, null, changeQuickRedirect, true, 2881, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        FileOutputStream outputStream = null;

        try {
            // Mode 0 is Context.MODE_PRIVATE, which replaces any existing content instead of
            // appending.
            outputStream = context.openFileOutput(fileName, 0);
            // Encoded with the platform default charset, which on Android is UTF-8 and matches the
            // decoding in readFileData.
            outputStream.write(content.getBytes());
        } catch (Exception e) {
            // Errors are ignored, so the caller is not told when the file is missing or only
            // partly written.
            ;
        } finally {
            // Also runs when openFileOutput threw, leaving outputStream null, which close accepts.
            close(outputStream);
        }
    }

    public static String readFileData(Context context, String fileName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, fileName}, null, changeQuickRedirect, true, 2882, new Class[]{Context.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        FileInputStream inputStream = null;

        String content;
        try {
            inputStream = context.openFileInput(fileName);
            // The buffer is sized from available() and filled by a single read, then decoded as
            // UTF-8.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            String decoded = EncodingUtils.getString(buffer, "utf-8");
            content = decoded;
        } catch (Exception e) {
            // A missing file or any read error gives "", which looks the same as an empty file;
            // the finally block still closes the stream.
            return "";
        } finally {
            close(inputStream);
        }

        return content;
    }

    /**
     * Takes Object so that one method covers input streams, output streams, writers and readers;
     * any other type, or null, is ignored.
     */
    public static void close(Object stream) {
        if (PatchProxy.proxy(new Object[]{stream}, null, changeQuickRedirect, true, 2883, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }

        if (stream == null) {
            return;
        }

        try {
            if (stream instanceof InputStream) {
                ((InputStream) stream).close();
            } else if (stream instanceof OutputStream) {
                ((OutputStream) stream).close();

            } else if (stream instanceof Writer) {
                ((Writer) stream).close();
            } else if (stream instanceof Reader) {
                ((Reader) stream).close();
            }
        } catch (IOException e) {
            // Failures while closing are swallowed.
            ;
        }
    }

    public static String checkHotFixDebug(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2884, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Path of the installed APK, which is opened as a zip archive.
        String sourceDir = context.getApplicationInfo().sourceDir;
        String content = "";
        ZipFile zipFile = null;

        try {
            zipFile = new ZipFile(sourceDir);

            Enumeration entries;
            ZipEntry entry;
            // reads the first hotfix marker packed into the APK
            for (entries = zipFile.entries(); entries.hasMoreElements(); ) {
                entry = (ZipEntry) entries.nextElement();
                // A substring match, so any entry whose name contains that text matches, for
                // example "META-INF/hotfix_debug".
                if (entry.getName().contains("META-INF/hotfix")) {
                    InputStream inputStream = zipFile.getInputStream(entry);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // Copied in 4096-byte chunks until read returns -1, so entries of any size are
                    // read in full.
                    byte[] buffer = new byte[4096];
                    int count;
                    while ((count = inputStream.read(buffer)) != -1) {
                        bytes.write(buffer, 0, count);
                    }
                    content = EncodingUtils.getString(bytes.toByteArray(), "utf-8");
                    inputStream.close();
                    // Only the first matching entry is read, and any later matches are never
                    // looked at.
                    break;
                }
            }
        } catch (IOException e) {
            LogUtils.printExceptionStackTrace(e);
            // Returns content as it stood: still "" unless the error came from closing the entry
            // stream after decoding.
            return content;
        } finally {
            // Closes the archive on every path, including the early return above.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    LogUtils.printExceptionStackTrace(e);
                }
            }

        }

        return content;
    }

    public static boolean isEnoughToStore(Context context, String data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, data}, null, changeQuickRedirect, true, 2885, new Class[]{Context.class, String.class}, boolean.class);
        if (result.isSupported) {
            return (boolean) result.result;
        }
        File filesDir = context.getFilesDir();
        // The current length of this file is added to the free space, and File.length() is 0 when
        // the file does not exist.
        File cacheFile = new File(filesDir, "collectApi_params_cache");
        long cacheLength = cacheFile.length();
        long dataLength = data.getBytes().length;
        // 5242880 is 5 × 1024 × 1024 bytes; larger strings are rejected before storage is queried.
        if (dataLength > 5242880L) {
            return false;
        }
        try {
            StatFs statFs = new StatFs(filesDir.getPath());
            long blockSize = statFs.getBlockSize();
            // The int block count is multiplied by a long, so the product is long and does not
            // overflow: 1,000,000 blocks × 4096 gives 4,096,000,000.
            long availableBytes = statFs.getAvailableBlocks() * blockSize;
            // Example: cache file 1 MB, free space 0.5 MB, data 1.2 MB gives 1.2 ≤ 1.5, so the
            // check passes.
            if (dataLength > cacheLength + availableBytes) {
                return false;
            }
        } catch (IllegalArgumentException e) {
            // When StatFs rejects the path, the space check is skipped and the method returns
            // true.
            ;
        }

        return true;
    }
}
