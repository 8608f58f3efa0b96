/*
 * Wraps a volatile ModuleBase reference. isReady is false for a null module and otherwise asks the
 * module; setActive and setVisible do nothing.
 */
package com.tencent.ysdk.shell;

public class ModuleHolder {
    public volatile ModuleBase module;

    public ModuleHolder(ModuleBase moduleVar) {
        module = moduleVar;
    }

    public void setActive(boolean active) {
    }

    public boolean isReady() {
        if (module == null) {
            return false;
        }
        return module.isAvailable();
    }

    public void setVisible(boolean visible) {
    }
}
