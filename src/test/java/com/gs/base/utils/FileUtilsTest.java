/*
 * Tests FileUtils on a small tree. It covers size limited by depth, zip with and without the root
 * folder name, unzip, MD5 hashing, recursive delete and the empty-directory check. It also checks
 * that unzip drops entries whose path leads outside the target folder.
 */
package com.gs.base.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File file(File dir, String name, String text) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @Test
    public void zipUnzipSizeHashAndDeleteATree() throws Exception {
        File save = tmp.newFolder("save");
        File a = file(save, "a.txt", "12345");
        file(save, "sub/b.txt", "123");
        // Depth 1 counts only a.txt's 5 bytes. Depth 2 adds sub/b.txt's 3 bytes, for 8.
        assertEquals(5, FileUtils.dirSizeInDepth(save, 1));
        assertEquals(8, FileUtils.dirSizeInDepth(save, 2));

        File zip = new File(tmp.getRoot(), "save.zip");
        // With true, entries keep the "save/" prefix, so they unzip under out/save.
        FileUtils.zip(save, zip, true);
        File out = tmp.newFolder("out");
        FileUtils.unzip(zip, out);
        assertArrayEquals(FileUtils.hash(MessageDigest.getInstance("MD5"), a),
                FileUtils.hash(MessageDigest.getInstance("MD5"), new File(out, "save/a.txt")));
        assertTrue(new File(out, "save/sub/b.txt").isFile());

        // With false, entries are relative to save, so a.txt lands directly in flat.
        FileUtils.zip(save, zip, false);
        File flat = tmp.newFolder("flat");
        FileUtils.unzip(zip, flat);
        assertTrue(new File(flat, "a.txt").isFile());

        FileUtils.traverseDelete(save);
        assertFalse(save.exists());
        // isDirEmpty also holds for a path that no longer exists.
        assertTrue(FileUtils.isDirEmpty(save.getPath()));
    }

    @Test
    public void emptyDirZipsToAnEmptyArchive() throws Exception {
        File zip = new File(tmp.getRoot(), "empty.zip");
        FileUtils.zip(tmp.newFolder("empty"), zip, false);
        File out = tmp.newFolder("out");
        FileUtils.unzip(zip, out);
        // Unzipping an archive made from an empty folder creates nothing.
        assertTrue(FileUtils.isDirEmpty(out.getPath()));
    }

    @Test
    public void unzipSkipsEntriesOutsideTheTarget() throws Exception {
        File zip = new File(tmp.getRoot(), "evil.zip");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
            // "../evil.txt" would resolve beside out in the temporary root. unzip must skip it and
            // still extract ok.txt.
            z.putNextEntry(new ZipEntry("../evil.txt"));
            z.write(1);
            z.putNextEntry(new ZipEntry("ok.txt"));
            z.write(2);
        }
        File out = tmp.newFolder("out");
        FileUtils.unzip(zip, out);
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
        assertTrue(new File(out, "ok.txt").exists());
    }
}
