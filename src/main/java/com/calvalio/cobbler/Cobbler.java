/*
 * Applies hot patches on a background thread started by init. init stores the application context
 * and the PatchApi, which applyPatches and the helpers share. The flow is one config call, then
 * one download per listed patch, then for each finished download an md5 check and a DexClassLoader
 * load of the patch's info class. getContext stays null until init gets an application. A failure
 * at any stage is logged and that patch is skipped, so the other patches still proceed.
 */
package com.calvalio.cobbler;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.calvalio.cobbler.api.DefaultPatchApiImp;
import com.calvalio.cobbler.api.PatchApi;
import com.calvalio.cobbler.bean.Patch;
import com.calvalio.cobbler.constant.Constant;
import com.calvalio.cobbler.utils.PatchLog;
import com.obratix.android.uo.cobbler.CobblerConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dalvik.system.DexClassLoader;

/**
 * The hot-patch client. init fetches the patch config of this game, app version and device (through the
 * config's PatchApi, DefaultPatchApiImp when it has none), downloads each matching patch into the app's
 * files, checks it against its sign (the md5 of the file) and loads its patches-info class from it.
 * The config host is taken from the system property Constant.CONFIG_URL_PROPERTY when it is set.
 */
public class Cobbler {
    /**
     * Sent as sdkVer with the config request and in the parameter map.
     */
    public static final String SDK_VERSION = "3.3.9";
    private static final Cobbler INSTANCE = new Cobbler();

    /**
     * volatile because init sets it on the calling thread while the cobbler thread and ConfigCache
     * read it.
     */
    private volatile Context context;
    private volatile PatchApi patchApi;

    public static Cobbler getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void init(CobblerConfig config) {
        Application application = config.application;
        // Without an application nothing is stored, so getContext stays null and no fetch starts.
        if (application == null) {
            return;
        }
        context = application;
        patchApi = config.patchApi != null ? config.patchApi : new DefaultPatchApiImp();
        new Thread(new Runnable() {
            @Override
            public void run() {
                applyPatches();
            }
        }, "cobbler").start();
    }

    public String configUrl() {
        // A set system property overrides the default url.
        return System.getProperty(Constant.CONFIG_URL_PROPERTY, Constant.DEFAULT_CONFIG_URL);
    }

    /**
     * osVer here is the API level, for example "30", not the release name.
     */
    public Map<String, String> getPatchConfigParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sdkVer", SDK_VERSION);
        params.put("gameId", gameId());
        params.put("appVer", appVer());
        params.put("osVer", String.valueOf(Build.VERSION.SDK_INT));
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        return params;
    }

    void applyPatches() {
        List<Patch> patches;
        try {
            patches = patchApi.getPatchConfig(SDK_VERSION, gameId(), appVer());
        } catch (RuntimeException e) {
            PatchLog.printStackTrace(e);
            return;
        }
        if (patches == null) {
            return;
        }
        for (final Patch patch : patches) {
            // Each patch is given its own directory, files/cobbler/<patchId>, before its download
            // starts; load later puts the optimized dex output under it.
            patch.buildLocalDir(new File(context.getFilesDir(), "cobbler/" + patch.getPatchId()));
            patchApi.downloadPatch(patch.getDownloadUrl(), patch.getPatchFile(), new PatchApi.PatchDownloadCallback() {
                @Override
                public void onError(Exception e) {
                    PatchLog.printStackTrace(e);
                }

                @Override
                public void onFinish(File file) {
                    load(patch, file);
                }

                @Override
                public void onLoading(long contentLength, long currentLength, int loadSpeed) {
                }
            });
        }
    }

    private void load(Patch patch, File file) {
        try {
            // A missing sign, or one that differs from the file's md5, rejects the patch before
            // any of its code is loaded; case is ignored because md5 returns lowercase hex.
            if (patch.getPatchSign() == null || !patch.getPatchSign().equalsIgnoreCase(md5(file))) {
                throw new SecurityException("patch " + patch.getPatchId() + " does not match its sign");
            }
            File dexDir = new File(patch.localDir, "dex");
            dexDir.mkdirs();
            // The parent is the app's class loader, so classes in the patch can refer to the app's
            // classes.
            ClassLoader loader = new DexClassLoader(file.getPath(), dexDir.getPath(), null, Cobbler.class.getClassLoader());
            // Any throwable from here on, such as a missing class or a failing constructor, is
            // caught below, so setIsSuccessPatch(true) runs only after the class was created.
            loader.loadClass(patch.getPatchesInfoImplClassFullName()).newInstance();
            patch.setIsSuccessPatch(true);
            PatchLog.d(Constant.TAG, "patch loaded " + patch.getPatchId());
        } catch (Throwable e) {
            PatchLog.d(Constant.TAG, "patch " + patch.getPatchId() + " not loaded: " + e);
        }
    }

    private String gameId() {
        // Looks up a string resource named appid in the app's package; 0 means there is none,
        // which gives an empty game id.
        int id = context.getResources().getIdentifier("appid", "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    private String appVer() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null versionName and a failed lookup both give "".
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads the file in 8 KB chunks so a large patch is never held in memory; a read failure
     * propagates to load, which rejects the patch as it would a bad sign.
     */
    private static String md5(File file) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
        }
        return String.format("%032x", new BigInteger(1, md.digest()));
    }
}
