package com.tencent.ysdk.shell;

/**
 * Where a report goes: the game's default channel or the media (host app) channel.
 */
public enum ReportPolicy {
    Default,
    Media
}
