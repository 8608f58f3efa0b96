package com.tencent.ysdk.shell;

/**
 * An update notice handed to Callback.onUpdate.
 */
public class UpdateInfo {
}
