/*
 * Singleton front for the message box. Each call looks up the "msgBox" module in ModuleRegistry,
 * caches it once found, and forwards show or destroy to it. When no such module exists, the calls
 * do nothing.
 */
package com.tencent.ysdk.shell;

import androidx.annotation.Nullable;

import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.module.msgbox.IMsgBoxApi;
import com.tencent.ysdk.module.msgbox.MsgItem;

@YSDKSupportVersion("1.3.3")
public class MsgBoxApiImpl implements IMsgBoxApi {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile MsgBoxApiImpl instance;
    private MsgBoxImpl cachedMsgBox = null;

    public static MsgBoxApiImpl getInstance() {
        if (instance == null) {
            synchronized (MsgBoxApiImpl.class) {
                if (instance == null) {
                    instance = new MsgBoxApiImpl();
                }
            }
        }
        return instance;
    }

    @Nullable
    private MsgBoxImpl getMsgBox() {
        // Once cached, the module is returned without consulting the registry again, including
        // after dispose.
        if (null != cachedMsgBox) {
            return cachedMsgBox;
        }
        ModuleRegistry registry = ModuleRegistry.getInstance();
        if (null == registry) {
            return null;
        }
        BaseTask baseTask = registry.getModule("msgBox");
        // A missing module, or one of another type, leaves the cache null, so the next call asks
        // the registry again.
        if (baseTask instanceof MsgBoxImpl) {
            cachedMsgBox = (MsgBoxImpl) baseTask;
        }
        return cachedMsgBox;
    }

    @Override
    public String getMsgBoxVersion() {
        return "YSDK_MSGBOX_1";
    }

    @Override
    public void showMsgBoxObj(MsgItem msgItem) {
        MsgBoxImpl msgBox = getMsgBox();
        if (msgBox != null) {
            msgBox.show(msgItem);
        }
    }

    @Override
    public void showMsgBoxObj(String id) {
        MsgBoxImpl msgBox = getMsgBox();
        if (msgBox != null) {
            msgBox.showById(id);
        }
    }

    public void dispose() {
        MsgBoxImpl msgBox = getMsgBox();
        if (msgBox != null) {
            msgBox.destroy();
        }
    }
}
