package com.tencent.ysdk.shell;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Where the self-update SDK keeps its files, and the free space at a path. */
public class StorageUtils {
    public enum Mode { INTERNAL, EXTERNAL }

    public static Mode mode = Mode.INTERNAL;

    public static void init(Context context) {
        mode = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalFilesDir(null) != null ? Mode.EXTERNAL : Mode.INTERNAL;
    }

    /** Free bytes on the volume of path, from its nearest existing directory. */
    public static long getAvailableSize(String path) {
        File dir = new File(path);
        while (dir != null && !dir.isDirectory()) {
            dir = dir.getParentFile();
        }
        return dir == null ? 0 : dir.getUsableSpace();
    }
}
