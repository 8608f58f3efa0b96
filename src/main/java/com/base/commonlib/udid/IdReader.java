/*
 * Loads a saved IdEnv from a file. read tries the external common path first and falls back to the
 * local common path, discarding errors from either. The external path is read only when the
 * privacy policy is accepted and WRITE_EXTERNAL_STORAGE is granted. Both paths go through
 * doReadPublic to doRead, which reads the whole file with toByteArray and passes the bytes to
 * IdDecoder.parseDataBytes. Any failure there is logged and turned into null, so callers get null
 * for a missing, unreadable or undecodable file.
 */
package com.base.commonlib.udid;

import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.device.DeviceHelper;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.logger.Logger;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class IdReader {

    /**
     * Holds the same text as the tag literal used in doRead's error log.
     */
    public static final String TAG = "udid.reader";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reads to the end of the stream in 4096-byte chunks. On success it closes both streams
     * itself, and any I/O error is rethrown unchecked to the caller.
     */
    public static byte[] toByteArray(InputStream input, ByteArrayOutputStream output) {
        try {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{input, output}, null, changeQuickRedirect, true,
                    1156, new Class[]{InputStream.class, ByteArrayOutputStream.class}, byte[].class);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
            byte[] buffer = new byte[4096];
            while(true) {
                int read = input.read(buffer);
                // read returns -1 only at the end of the stream; a zero-length read simply loops
                // again.
                if (-1 == read) {
                    break;
                }

                output.write(buffer, 0, read);
            }
            input.close();
            output.close();
            // ByteArrayOutputStream.toByteArray still works after close, because closing that
            // stream has no effect.
            return output.toByteArray();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }


    public static IdEnv doRead(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 1155,
                new Class[]{String.class}, IdEnv.class);
        if (result.isSupported) {
            return (IdEnv) result.result;
        }
        InputStream input = null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        IdEnv env;
        try {
            input = new FileInputStream(new File(path));
            // FileInputStream throws when the file is missing, which lands in the catch below and
            // yields null.
            env = IdDecoder.parseDataBytes(toByteArray(input, output));

        } catch (Throwable e) {
            // The finally block still runs after the return inside try, so both streams are closed
            // before null is returned; errors from close are ignored.
            try {
                Logger.e("udid.reader","Error read from path " + path + " with " + e.getMessage());
                return null;
            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }

                    output.close();
                } catch (Throwable closeError) {
                }

            }
        }
        // Reached only on success, where input is non-null; closing the streams a second time does
        // nothing further.
        try {
            input.close();
            output.close();
        } catch (Throwable closeError) {
        }
        return env;
    }



    /**
     * Adds nothing beyond doRead; both readCommon and readLocal call through here.
     */
    public static IdEnv doReadPublic(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 1154,
                new Class[]{String.class}, IdEnv.class);
        if (result.isSupported) {
            return (IdEnv) result.result;
        }
        return doRead(path);
    }

    /**
     * 先从外部公共路径读取，读取不到时再从本地路径读取
     */
    public static IdEnv read(String sdcardPath, String packageName, Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sdcardPath, packageName, context}, null,
                changeQuickRedirect, true, 1151, new Class[]{String.class, String.class, Context.class}, IdEnv.class);
        if (result.isSupported) {
            return (IdEnv) result.result;
        }

        // Exceptions from either source are dropped, so a failing common read still lets the local
        // path be tried.
        IdEnv env = null;
        try {
            env = readCommon(packageName, context);
        } catch (Throwable e) {
        }

        if (env != null) {
            return env;
        } else {
            try {
                env = readLocal(sdcardPath, context);
            } catch (Throwable e) {
            }

            // Null when neither location yields a decodable file.
            return env;
        }
    }

    public static IdEnv readCommon(String packageName, Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packageName, context}, null, changeQuickRedirect, true,
                1152, new Class[]{String.class, Context.class}, IdEnv.class);
        if (result.isSupported) {
            return (IdEnv) result.result;
        }

        IdEnv env = null;
        String externalCommonPath;
        // The conditions are evaluated left to right and stop early, so the external path is
        // computed only when consent and permission both hold; a null path skips reading.
        if (DeviceUtil.getInstance(context).getAgreePrivacyPolicy() && DeviceHelper.checkHasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") && (externalCommonPath = IdPaths.getExternalCommonPath(packageName)) != null) {
            env = doReadPublic(externalCommonPath);
        }
        return env;
    }

    public static IdEnv readLocal(String sdcardPath, Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sdcardPath, context}, null, changeQuickRedirect, true,
                1153, new Class[]{String.class, Context.class}, IdEnv.class);
        if (result.isSupported) {
            return (IdEnv) result.result;
        }

        IdEnv env = null;
        String localCommonPath;
        // The assignment inside the condition means the log line runs only when a file was both
        // located and decoded.
        if ((localCommonPath = IdPaths.getLocalCommonPath(sdcardPath,context)) != null && (env = doReadPublic(localCommonPath)) != null) {
           Logger.v("Read public env from common path " + localCommonPath);
        }
        return env;
    }

    // 不声明受检异常而将其原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
