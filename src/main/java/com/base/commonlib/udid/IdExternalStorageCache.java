/*
 * init must store the context first; setUdid called before that does nothing. setUdid turns an env
 * holding only the udid into UTF-8 bytes and always writes it to the local path. It then writes
 * the same bytes to the external common path only when the privacy policy is agreed and the
 * write-external-storage permission is granted.
 */
package com.base.commonlib.udid;

import android.content.Context;
import android.os.Environment;

import com.base.commonlib.device.DeviceHelper;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes a new udid as an env file to the paths IdReader reads: always the local path, and the external
 * common path under the same conditions as IdReader.readCommon.
 */
public class IdExternalStorageCache {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    public static void setUdid(String udid) {
        if (sContext == null) {
            return;
        }
        IdEnv env = new IdEnv();
        env.udid = udid;
        byte[] data = env.toMString().getBytes(StandardCharsets.UTF_8);
        // The local path combines the external storage root with this app's package directory.
        write(IdPaths.getLocalCommonPath(Environment.getExternalStorageDirectory().getPath(), sContext), data);
        if (DeviceUtil.getInstance(sContext).getAgreePrivacyPolicy()
                && DeviceHelper.checkHasPermission(sContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            write(IdPaths.getExternalCommonPath(sContext.getPackageName()), data);
        }
    }

    /**
     * A null path skips the write; a failed write is only logged, so the second write in setUdid
     * still runs.
     */
    private static void write(String path, byte[] data) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        // FileOutputStream truncates an existing file, so it ends up holding only the latest udid.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (Exception e) {
            Logger.e(IdReader.TAG, "Error write to path " + path + " with " + e.getMessage());
        }
    }
}
