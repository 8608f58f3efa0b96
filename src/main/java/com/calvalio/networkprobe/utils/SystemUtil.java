/*
 * Logs the current process's open file descriptors by listing /proc/<pid>/fd. On API 21 and later
 * it also logs the target each descriptor link points to. It writes with Log directly, so it logs
 * whatever LogUtil.isDebuggable is set to.
 */
package com.calvalio.networkprobe.utils;

import android.os.Build;
import android.system.Os;
import android.util.Log;

import java.io.File;

public class SystemUtil {

    public static void getFd() {
        int pid = android.os.Process.myPid();
        File[] allFiles = null;
        File file = new File("/proc/" + pid + "/fd/");
        allFiles = file.listFiles();
        // listFiles returns null when the directory can't be read, and then nothing is logged.
        if (allFiles == null) {
            return;
        }
        Log.d("NetstatCheck", "[getFd]pid=" + pid);
        Log.d("NetstatCheck", "[getFd]fd number: " + allFiles.length);
        for (File f : allFiles) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    Log.d("NetstatCheck", "[getFd]" + f.getAbsolutePath());
                    // A readlink failure on one entry is printed, and the loop moves on to the
                    // next entry.
                    Log.d("NetstatCheck", "[getFd] link:" + Os.readlink(f.getAbsolutePath()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
