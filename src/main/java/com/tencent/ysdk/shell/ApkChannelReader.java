package com.tencent.ysdk.shell;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Reads the channel id written into an APK: the zip file's comment (end of central directory),
 * trimmed. An APK without a comment has no channel id ("").
 */
public class ApkChannelReader {

    public static String readChannelId(String apkPath) throws IOException {
        try (ZipFile zip = new ZipFile(apkPath)) {
            String comment = zip.getComment();
            return comment == null ? "" : comment.trim();
        }
    }
}
