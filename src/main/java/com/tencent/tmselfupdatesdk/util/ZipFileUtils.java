/*
 * Unpacks a zip file into a directory, creating the directory first, then checks that an expected
 * file arrived.
 */
package com.tencent.tmselfupdatesdk.util;

import com.gs.base.utils.FileUtils;

import java.io.File;

public class ZipFileUtils {
    /** Unzips zipPath into dir; true when dir then holds fileName. */
    public static boolean upzip2Dir(String zipPath, String dir, String fileName) {
        try {
            File target = new File(dir);
            target.mkdirs();
            FileUtils.unzip(new File(zipPath), target);
            // This uses isFile, so a directory with that name counts as missing; runtime failures
            // in the steps above also give false.
            return new File(target, fileName).isFile();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
