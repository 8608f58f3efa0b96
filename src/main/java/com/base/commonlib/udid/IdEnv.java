/*
 * Holds a single udid string and gives it a JSON-like text form and a shallow copy. Each method
 * first calls PatchProxy; when the returned result reports isSupported, that result is returned
 * and the body below it is skipped.
 */
package com.base.commonlib.udid;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class IdEnv implements Cloneable {
    /**
     * Passed to every PatchProxy call in this class, together with a per-method index such as
     * 1130.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String udid;



    /**
     * 将env信息持久化到缓存层面，具体等Environment管理类的实现
     */
    public interface Persist {
        /**
         * IdEnvironmentManager implements this by filling its own udid from preferences or from a
         * newly generated value.
         */
        void initUdid();
    }

    public String toMString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1130, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // No escaping is done, so a null udid prints as the text null inside the quotes, giving
        // {"udid" : "null"}.
        return "{\"udid\" : \"" + udid + "\"}";
    }

    public IdEnv cloneEnv() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1129, new Class[0],
                IdEnv.class);
        if (result.isSupported) {
            return (IdEnv) result.result;
        }
        try {
            // Object.clone copies fields shallowly, and udid is an immutable String. The catch
            // cannot be reached while this class implements Cloneable.
            return (IdEnv) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Object clone() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1131, new Class[0],
                Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // Delegates to cloneEnv so that both clone entry points share one copy routine.
        return cloneEnv();
    }

}
