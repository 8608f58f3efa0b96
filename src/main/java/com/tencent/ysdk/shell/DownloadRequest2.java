/*
 * Holds a download's file, name and URL together with its task info. On init it stores these
 * fields and passes itself to the browser handler registered for the given tab.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.shell.framework.web.browser.BrowserConstants;

import java.io.File;

public class DownloadRequest2 {
    public String name;
    public File file;
    public String url;
    public DownloadHelper.TaskInfo taskInfo;

    public DownloadRequest2(DownloadHelper.TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public String getUrl() {
        return url;
    }

    public void init(File file, String name, String url, String tabName) {
        this.file = file;
        this.name = name;
        this.url = url;
        // If no handler is registered for the tab, the fields stay set but nothing is notified.
        BrowserConstants browserConstants = RedDotManager.getInstance().getBrowserHandler(tabName);
        if (browserConstants == null) {
            return;
        }
        browserConstants.onDownloadRequest(this);
    }

    public DownloadHelper.TaskInfo getTaskInfo() {
        return taskInfo;
    }

    public String getName() {
        return name;
    }

    public File getFile() {
        return file;
    }
}
