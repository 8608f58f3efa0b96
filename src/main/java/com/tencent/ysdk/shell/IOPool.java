package com.tencent.ysdk.shell;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.zip.Deflater;

/**
 * File handles and level 6 deflaters shared by the inflate and deflate tasks of one patch. A
 * released handle goes back to the pool it came from; release() closes everything.
 */
public class IOPool {
    private final TempFileSet files;
    private final ArrayDeque<Object> oldApkFiles = new ArrayDeque<>();
    private final ArrayDeque<Object> oldEntryFiles = new ArrayDeque<>();
    private final ArrayDeque<Object> inputFiles = new ArrayDeque<>();
    private final ArrayDeque<Object> outputFiles = new ArrayDeque<>();
    private final ArrayDeque<Object> deflaters = new ArrayDeque<>();
    private final Map<Object, ArrayDeque<Object>> owners = new IdentityHashMap<>();

    public IOPool(TempFileSet files) throws IOException {
        this.files = files;
        // Opened at once, so a missing old apk fails here.
        release(add(oldApkFiles, new OldApkRaf(files.oldApkPath)));
    }

    private <T> T add(ArrayDeque<Object> pool, T handle) {
        owners.put(handle, pool);
        return handle;
    }

    /** A reader of the old apk, for inflating its entries. */
    public synchronized OldApkRaf newOldApkFile() throws IOException {
        Object f = oldApkFiles.poll();
        return f != null ? (OldApkRaf) f : add(oldApkFiles, new OldApkRaf(files.oldApkPath));
    }

    /** A writer of the old entry file. */
    public synchronized RandomAccessFile newOldEntryFile() throws IOException {
        Object f = oldEntryFiles.poll();
        return f != null ? (RandomAccessFile) f : add(oldEntryFiles, new RandomAccessFile(files.getOldEntryPath(), "rw"));
    }

    /** A reader of the new entry file. */
    public synchronized OldApkRaf newInputFile() throws IOException {
        Object f = inputFiles.poll();
        return f != null ? (OldApkRaf) f : add(inputFiles, new OldApkRaf(files.getNewEntryPath()));
    }

    /** A writer of the merging apk. */
    public synchronized RandomAccessFile newOutputFile() throws IOException {
        Object f = outputFiles.poll();
        return f != null ? (RandomAccessFile) f : add(outputFiles, new RandomAccessFile(files.getMergingApkPath(), "rw"));
    }

    public synchronized Deflater obtainDeflater() {
        Object d = deflaters.poll();
        return d != null ? (Deflater) d : add(deflaters, new Deflater(6, true));
    }

    public synchronized void release(OldApkRaf f) {
        giveBack(f);
    }

    public synchronized void release(RandomAccessFile f) {
        giveBack(f);
    }

    public synchronized void release(Deflater d) {
        giveBack(d);
    }

    private void giveBack(Object handle) {
        ArrayDeque<Object> pool = owners.get(handle);
        if (pool != null && !pool.contains(handle)) {
            pool.add(handle);
        }
    }

    /** Old data is assembled: the old apk and old entry handles are closed. */
    public synchronized void onInflateDone() {
        close(oldApkFiles);
        close(oldEntryFiles);
    }

    /** Deflating is done: the new entry readers, merging apk writers and deflaters are closed. */
    public synchronized void onDeflateDone() {
        close(inputFiles);
        close(outputFiles);
        close(deflaters);
    }

    /** Closes every handle, also those still taken. */
    public synchronized void release() {
        for (Object handle : new ArrayList<>(owners.keySet())) {
            close(handle);
        }
        oldApkFiles.clear();
        oldEntryFiles.clear();
        inputFiles.clear();
        outputFiles.clear();
        deflaters.clear();
    }

    private void close(ArrayDeque<Object> pool) {
        Object handle;
        while ((handle = pool.poll()) != null) {
            close(handle);
        }
    }

    private void close(Object handle) {
        owners.remove(handle);
        try {
            if (handle instanceof Deflater) {
                ((Deflater) handle).end();
            } else {
                ((Closeable) handle).close();
            }
        } catch (IOException ignored) {
        }
    }
}
