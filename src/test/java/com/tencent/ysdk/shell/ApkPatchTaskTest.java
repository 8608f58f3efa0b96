/*
 * Builds patch files from an old zip and a new zip, applies them through SelfUpdateManager.patch
 * and checks that the rebuilt file matches the new zip byte for byte. setUp writes both zips from
 * a seeded Random. patch() reads those zips from the fields, parses each central directory with
 * entries() and classifies every new entry. It then writes a gzipped header, a diff section for
 * algorithm 64, per-entry records and the new central directory. run() writes the patch to a fresh
 * temp file and, when given an action, holds the input after 8 KB so a background or cancel call
 * lands mid-patch; tests that swap oldApk or newZip do so before calling patch().
 */
package com.tencent.ysdk.shell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.shell.framework.selfupdate.SelfUpdateManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Patches built here from two zips, applied through the self-update executor. */
@RunWith(RobolectricTestRunner.class)
public class ApkPatchTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private SelfUpdateManager manager;
    private File oldApk, newZip, newApk;

    @Before
    public void setUp() throws Exception {
        SelfUpdateManager.init(RuntimeEnvironment.getApplication());
        manager = SelfUpdateManager.getInstance();
        // Seed 7 makes every zip the same on each run: a.txt has the same text and level in both
        // zips, so its compressed bytes match, while b.txt and c.txt draw fresh text and differ.
        Random r = new Random(7);
        String common = text(r, 30000);
        byte[] noise = new byte[70000];
        r.nextBytes(noise);
        oldApk = zip("old.apk", new Object[]{"a.txt", common, 6, "b.txt", text(r, 20000), 6, "c.txt", text(r, 9000), 9,
                "gone.txt", "old", 6});
        // With algorithm 64 this gives a.txt type 2, b.txt and c.txt type 3, and dir/, the stored
        // noise.bin and e.txt type 1, since none of the last three has an old entry.
        newZip = zip("new.zip", new Object[]{"a.txt", common, 6, "dir/", "", 6, "b.txt", text(r, 20000), 6,
                "c.txt", text(r, 9000), 9, "noise.bin", noise, 0, "e.txt", "new entry", 1});
        newApk = new File(tmp.getRoot(), "new.apk");
    }

    @Test
    public void algorithm32RebuildsTheNewApk() throws Exception {
        // With algorithm 32 every entry but a.txt travels whole in the patch, and a.txt is marked
        // type 2 with a zero length.
        assertEquals(7, run("t32", 32, patch(32, 0xF0F0), null));
        assertArrayEquals(Files.readAllBytes(newZip.toPath()), Files.readAllBytes(newApk.toPath()));
    }

    @Test
    public void algorithm64InflatesBspatchesAndDeflates() throws Exception {
        assertEquals(7, run("t64", 64, patch(64, 0xF0F0), null));
        assertArrayEquals(Files.readAllBytes(newZip.toPath()), Files.readAllBytes(newApk.toPath()));
        assertFalse(new File(newApk + ".newentry").exists());
    }

    @Test
    public void algorithm32WithFewerThanFourEntries() throws Exception {
        oldApk = zip("old2.apk", new Object[]{"a.txt", "same", 6, "b.txt", "old text", 6});
        newZip = zip("new2.zip", new Object[]{"a.txt", "same", 6, "b.txt", "new text", 6, "c.txt", "added", 0});
        assertEquals(7, run("few", 32, patch(32, 0xF0F0), null));
        assertArrayEquals(Files.readAllBytes(newZip.toPath()), Files.readAllBytes(newApk.toPath()));
    }

    @Test
    public void wrongSignatureOrCorruptPatchFails() throws Exception {
        // Each bad input ends with result 8: signature 0xF0F1 instead of 0xF0F0, a patch cut in
        // half inside the gzip stream, bytes that are not gzip at all, and algorithm 96, for which
        // patch() writes neither the diff section nor the per-entry lengths.
        assertEquals(8, run("bad1", 32, patch(32, 0xF0F1), null));
        byte[] p = patch(64, 0xF0F0);
        assertEquals(8, run("bad2", 64, Arrays.copyOf(p, p.length / 2), null));
        assertEquals(8, run("bad3", 32, "not a patch".getBytes(), null));
        assertEquals(8, run("bad4", 96, patch(96, 0xF0F0), null));
        // Only bad4 is covered here, since run deletes newApk before each patch.
        assertFalse(newApk.exists());
    }

    @Test
    public void pauseOnBackgroundThenResumeOnForeground() throws Exception {
        for (int algorithm : new int[]{32, 64}) {
            String id = "p" + algorithm;
            // Going to the background once 8 KB has been read ends the first future with result 4
            // and no output file.
            assertEquals(4, run(id, algorithm, patch(algorithm, 0xF0F0), () -> manager.onAppBackground()));
            assertFalse(newApk.exists());
            // After an activity resumes, the task's final result arrives through manager.results
            // under the same id, and the registry counts one resume.
            manager.onActivityResumed(Robolectric.buildActivity(android.app.Activity.class).get());
            assertEquals(7, (int) manager.results.get(id).get(30, TimeUnit.SECONDS));
            assertEquals(1, PatchInfoRegistry.getInstance().get(id).resumed);
            assertArrayEquals(Files.readAllBytes(newZip.toPath()), Files.readAllBytes(newApk.toPath()));
        }
    }

    @Test
    public void cancelDeletesTheTempFiles() throws Exception {
        // Cancelling after 8 KB gives result 6 and leaves neither the output nor its .merging
        // file.
        assertEquals(6, run("c", 64, patch(64, 0xF0F0), () -> manager.cancel("c")));
        assertFalse(newApk.exists());
        assertFalse(new File(newApk + ".merging").exists());
    }

    /** Runs a patch; with an action, the patch input stops after 8 KB until the action has run. */
    private int run(String id, int algorithm, byte[] patch, Runnable action) throws Exception {
        // TemporaryFolder.newFile throws if the name exists, so each id can be used only once per
        // test.
        File file = tmp.newFile(id + ".patch");
        Files.write(file.toPath(), patch);
        // reached fires once the reader has consumed 8 KB; closed opens when the task closes the
        // input, so a held read goes on only after close or a 10 s timeout.
        CountDownLatch reached = new CountDownLatch(1);
        CountDownLatch closed = new CountDownLatch(1);
        PatchInput in = action == null ? new PatchInput(file.getPath(), 0) : new PatchInput(file.getPath(), 0) {
            long read;

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                if (read >= 8192) {
                    reached.countDown();
                    try {
                        closed.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException ignored) {
                    }
                }
                // Each read is capped at the next 8192 boundary so the check above sees exactly
                // 8192: with 5000 read and len 8192, min(8192, 3192) asks for at most 3192.
                int n = super.read(b, off, (int) Math.min(len, 8192 - read % 8192));
                read += Math.max(n, 0);
                return n;
            }

            @Override
            public void close() throws IOException {
                super.close();
                closed.countDown();
            }
        };
        newApk.delete();
        java.util.concurrent.Future<Integer> result = manager.patch(new PatchTaskInfo(id, oldApk.getPath(), in, newApk.getPath(), algorithm));
        if (action != null) {
            // The action runs only after the task is blocked mid-stream, so pause or cancel meets
            // a patch still in progress.
            assertTrue(reached.await(10, TimeUnit.SECONDS));
            action.run();
        }
        return result.get(30, TimeUnit.SECONDS);
    }

    /**
     * Builds at least len characters from a small word list and numbers under 50, so the text
     * deflates well and repeats exactly for the same Random state.
     */
    private static String text(Random r, int len) {
        String[] words = {"patch", "entry", "zip", "level", "old ", "new ", "\n", "apk", "deflate"};
        StringBuilder sb = new StringBuilder();
        while (sb.length() < len) {
            sb.append(words[r.nextInt(words.length)]).append(r.nextInt(50));
        }
        return sb.toString();
    }

    /** Entries of name, content (String or byte[]) and level; level 0 stores the entry. */
    private File zip(String name, Object[] entries) throws IOException {
        File f = tmp.newFile(name);
        try (ZipOutputStream z = new ZipOutputStream(Files.newOutputStream(f.toPath()))) {
            for (int i = 0; i < entries.length; i += 3) {
                byte[] data = entries[i + 1] instanceof String ? ((String) entries[i + 1]).getBytes() : (byte[]) entries[i + 1];
                ZipEntry e = new ZipEntry((String) entries[i]);
                // A stored entry needs its size and CRC set before putNextEntry, or
                // ZipOutputStream throws; any other level applies to this and every later deflated
                // entry until it is changed.
                if ((int) entries[i + 2] == 0) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    e.setMethod(ZipEntry.STORED);
                    e.setSize(data.length);
                    e.setCrc(crc.getValue());
                } else {
                    z.setLevel((int) entries[i + 2]);
                }
                z.putNextEntry(e);
                z.write(data);
                z.closeEntry();
            }
        }
        return f;
    }

    /** An entry of a zip: name, local header offset and length, method, flags, sizes, data offset. */
    private static class Z {
        String name;
        int header, headerLen, method, flags, csize, usize, data;
    }

    /**
     * Reads n bytes little-endian: bytes 0x34 0x12 with n 2 give 0x1234.
     */
    private static int le(byte[] b, int i, int n) {
        int v = 0;
        for (int k = n - 1; k >= 0; k--) {
            v = v << 8 | (b[i + k] & 0xff);
        }
        return v;
    }

    private static List<Z> entries(byte[] z) {
        List<Z> list = new ArrayList<>();
        // Assumes the zip has no comment, so the 22-byte end record sits at the very end, with the
        // central directory offset at length-6 and the total entry count at length-12.
        int p = le(z, z.length - 6, 4);
        for (int i = le(z, z.length - 12, 2); i > 0; i--) {
            Z e = new Z();
            // Central directory fields: method at 10, sizes at 20 and 24, name length at 28, local
            // header offset at 42, name from 46.
            e.method = le(z, p + 10, 2);
            e.csize = le(z, p + 20, 4);
            e.usize = le(z, p + 24, 4);
            int n = le(z, p + 28, 2);
            e.name = new String(z, p + 46, n);
            e.header = le(z, p + 42, 4);
            // Flags and the name and extra lengths come from the local header, whose extra field
            // can differ from the central one, so data starts at header + 30 + both lengths.
            e.flags = le(z, e.header + 6, 2);
            e.headerLen = 30 + le(z, e.header + 26, 2) + le(z, e.header + 28, 2);
            e.data = e.header + e.headerLen;
            list.add(e);
            p += 46 + n + le(z, p + 30, 2) + le(z, p + 32, 2);
        }
        return list;
    }

    private static byte[] inflate(byte[] z, Z e) throws Exception {
        Inflater inf = new Inflater(true);
        inf.setInput(z, e.data, e.csize);
        byte[] out = new byte[e.usize];
        int n = 0;
        while (n < out.length) {
            n += inf.inflate(out, n, out.length - n);
        }
        return out;
    }

    /**
     * Algorithm 32: changed entries travel in the patch. Algorithm 64: changed deflated entries are
     * rebuilt by bspatch over the inflated old entries and deflated again (c.txt through the native
     * level 39), the rest as for 32.
     */
    private byte[] patch(int algorithm, int signature) throws Exception {
        byte[] oz = Files.readAllBytes(oldApk.toPath());
        byte[] nz = Files.readAllBytes(newZip.toPath());
        Map<String, Z> old = new HashMap<>();
        for (Z e : entries(oz)) {
            old.put(e.name, e);
        }
        List<Z> entries = entries(nz);
        List<Z[]> diffed = new ArrayList<>();
        Map<Z, Integer> types = new HashMap<>();
        for (Z e : entries) {
            Z o = old.get(e.name);
            // Equality is on compressed bytes, so the same content written at another level would
            // count as changed.
            boolean same = o != null && Arrays.equals(Arrays.copyOfRange(oz, o.data, o.data + o.csize),
                    Arrays.copyOfRange(nz, e.data, e.data + e.csize));
            // Type 2 means unchanged, and type 3 is rebuilt by diff (algorithm 64, old entry
            // present, new entry deflated); type 1 travels whole.
            int type = same ? 2 : algorithm == 64 && o != null && e.method == 8 ? 3 : 1;
            types.put(e, type);
            if (type == 3) {
                diffed.add(new Z[]{o, e});
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(new GZIPOutputStream(bytes));
        ByteArrayOutputStream oldData = new ByteArrayOutputStream(), newData = new ByteArrayOutputStream();
        // The inflated data of all diffed entries is concatenated in new-zip order, so one diff
        // record covers them all.
        for (Z[] d : diffed) {
            oldData.write(inflate(oz, d[0]));
            newData.write(inflate(nz, d[1]));
        }
        // Header: signature, 1, algorithm, entry count, diffed count, total inflated old length,
        // new zip length, then a zero short and a zero int.
        out.writeShort(signature);
        out.writeShort(1);
        out.writeShort(algorithm);
        out.writeInt(entries.size());
        out.writeInt(diffed.size());
        out.writeLong(oldData.size());
        out.writeLong(nz.length);
        out.writeShort(0);
        out.writeInt(0);
        if (algorithm == 64) {
            out.writeInt(diffed.size());
            for (Z[] d : diffed) {
                out.writeInt(d[0].data);
                out.writeInt(d[0].method);
                out.writeInt(d[0].csize);
                out.writeInt(d[0].usize);
            }
            out.writeInt(diffed.size());
            for (Z[] d : diffed) {
                out.writeInt(d[1].data);
                out.writeInt(d[1].csize);
                out.writeInt(d[1].usize);
                out.writeByte(d[1].name.equals("c.txt") ? 39 : 6);
                out.writeInt(0);
                out.writeInt(0);
            }
            // One diff record: add the difference over the common length, then copy the rest.
            byte[] o = oldData.toByteArray(), n = newData.toByteArray();
            int add = Math.min(o.length, n.length);
            out.writeInt(24 + n.length);
            out.writeLong(add);
            out.writeLong(n.length - add);
            out.writeLong(0);
            for (int i = 0; i < n.length; i++) {
                // writeByte keeps the low 8 bits, so the difference wraps: new 0x10 over old 0x20
                // gives 0xF0, and 0x20 + 0xF0 mod 256 is 0x10 again.
                out.writeByte(i < add ? n[i] - o[i] : n[i]);
            }
        }
        for (Z e : entries) {
            int type = types.get(e);
            out.writeByte(type);
            // Each record starts with the type and the new zip's local header copied byte for
            // byte.
            out.write(nz, e.header, e.headerLen);
            if ((e.flags & 8) != 0) {
                // Flag bit 3 means a data descriptor follows the data: signature, CRC and two
                // 32-bit sizes, 16 bytes.
                out.write(nz, e.data + e.csize, 16);
            }
            if (algorithm == 32) {
                // Algorithm 32 always writes a length: the compressed size for whole entries, 0
                // otherwise.
                out.writeInt(type == 1 ? e.csize : 0);
            }
            if (type == 1) {
                out.write(nz, e.data, e.csize);
            } else if (type == 2 && algorithm == 64) {
                // Algorithm 64 locates an unchanged entry by its offset and length in the old
                // file; type 3 entries add nothing here.
                out.writeLong(old.get(e.name).data);
                out.writeInt(e.csize);
            }
        }
        int cd = le(nz, nz.length - 6, 4);
        // The new central directory and end record are appended verbatim, which the byte-for-byte
        // assertions depend on.
        out.write(nz, cd, nz.length - cd);
        out.close();
        return bytes.toByteArray();
    }
}
