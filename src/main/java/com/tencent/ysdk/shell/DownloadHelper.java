package com.tencent.ysdk.shell;

/** Downloads started from the shell's web pages. */
public class DownloadHelper {
    /** What a download is for: the page's tab and the package it brings. */
    public static class TaskInfo {
        public final String tabName;
        public final String packageName;

        public TaskInfo(String tabName, String packageName) {
            this.tabName = tabName;
            this.packageName = packageName;
        }
    }
}
