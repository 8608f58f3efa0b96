package com.base.commonlib.udid;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the udid env file lives: a common path on external storage shared by the maker's apps, and a local
 * path under the app's own directory of the given storage root.
 */
public class IdPaths {
    public static final String FILE_NAME = "udid.env";

    public static String getExternalCommonPath(String packageName) {
        File root = Environment.getExternalStorageDirectory();
        if (root == null || packageName == null) {
            return null;
        }
        return new File(root, ".gsc/udid/" + packageName + "/" + FILE_NAME).getPath();
    }

    public static String getLocalCommonPath(String sdcardPath, Context context) {
        if (sdcardPath == null || context == null) {
            return null;
        }
        return new File(sdcardPath, "Android/data/" + context.getPackageName() + "/files/" + FILE_NAME).getPath();
    }
}
