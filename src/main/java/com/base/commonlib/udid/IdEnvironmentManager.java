/*
 * Supplies a process-wide udid and caches it in the singleton's mUdid. init stores the Context
 * statically and initializes IdExternalStorageCache; it must run before getUdid, or initUdid
 * throws. getUdid loads the value lazily. initUdid first reads the value kept by SPUtils, then the
 * one in an env file, and only when both are empty does it generate one; a value not found in
 * preferences goes to IdExternalStorageCache, and the result is always written back through
 * SPUtils. Generation tries the hardware id, then the buvid, then a random UUID.
 */
package com.base.commonlib.udid;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.buvid.HwIdHelper;
import com.base.commonlib.buvid.SPUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.UUID;

public class IdEnvironmentManager implements IdEnv.Persist {
    public static IdEnvironmentManager INSTANCE;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static and shared by all instances; init is the only method that sets it, and initUdid and
     * generateUdid read it.
     */
    public static Context mContext;
    /**
     * Stays empty until initUdid completes; getUdid treats null and "" alike as not yet loaded.
     */
    public String mUdid;


    /**
     * 初始化环境信息持久化部分，须在获取UDID之前调用
     */
    public static void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1133, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        IdExternalStorageCache.init(context);
        mContext = context;
    }

    public static IdEnvironmentManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1132, new Class[0],
                IdEnvironmentManager.class);
        if (result.isSupported) {
            return (IdEnvironmentManager) result.result;
        }
        // The lock ensures that concurrent first calls create just one instance, and every later
        // call returns that same object.
        synchronized (IdEnvironmentManager.class) {
            if (INSTANCE == null) {
                INSTANCE = new IdEnvironmentManager();
            }
        }
        return INSTANCE;
    }

    public String getUdid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1135, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A non-empty cached value skips all storage access.
        if (TextUtils.isEmpty(mUdid)){
            initUdid();
        }
        return mUdid;
    }

    @Override
    public void initUdid() {
        try {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1134, new Class[0],
                    void.class).isSupported) {
                return;
            }
            // Throwable is a checked type, so the catch below passes it through rethrow, which
            // lets it escape without a throws clause.
            if (mContext == null) {
                throw new Throwable("you must call IdEnvironmentManager.init(context) first");
            }
            String udid = "";
            if (TextUtils.isEmpty(udid)) {
                // The stored preference value wins over generation, so an existing udid stays the
                // same across launches.
                udid = SPUtils.getUdid(mContext);
                if (TextUtils.isEmpty(udid)) {
                    // A udid kept in an env file (IdReader) comes back before a new one is made.
                    IdEnv env = IdReader.read(Environment.getExternalStorageDirectory().getPath(), mContext.getPackageName(), mContext);
                    udid = env != null && !TextUtils.isEmpty(env.udid) ? env.udid : generateUdid();
                    // The external cache is written only for an id not found in preferences.
                    IdExternalStorageCache.setUdid(udid);
                }
            }

            // Runs on both paths, so the preferences always hold the value that is about to be
            // cached and returned.
            SPUtils.putUdid(mContext, udid);
            this.mUdid = udid;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * 生成UDID
     * 优先使用硬件ID，取不到时使用buvid，仍为空则使用随机UUID
     *
     * @return UDID
     */
    private String generateUdid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1136, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            String guid ;
            // getHwId may be called up to three times. A blank result, or one equal to exactly
            // "|||", counts as no hardware id, and the current buvid is used instead.
            if (TextUtils.isEmpty(HwIdHelper.getHwId(mContext).trim()) || TextUtils.equals(HwIdHelper.getHwId(mContext).trim(), "|||")){
                guid = SPUtils.getBuvid(mContext).curBuvid;
            }else {
                // The pattern strips all whitespace; for example, "ab c\n" becomes "abc".
                guid = HwIdHelper.getHwId(mContext).replaceAll("\\s*|\t|\r|\n", "");
            }
            // Whichever source produced it, a value equal to this fixed string is replaced by the
            // current buvid.
            if ("Pw09DT0NPQ09DT0NcQ1x".equals(guid)){
                guid = SPUtils.getBuvid(mContext).curBuvid;
            }
            // An empty result, or any exception along the way, falls back to a random UUID, so the
            // unpatched body never returns an empty string.
            return TextUtils.isEmpty(guid) ? UUID.randomUUID().toString() : guid;
        } catch (Throwable e) {
            return UUID.randomUUID().toString();
        }
    }

    // 不声明受检异常而将其原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
