/*
 * Base for floating-window commands: stores an integer type used in reports and wraps the
 * subclass's perform() so that any Exception is logged instead of escaping execute().
 */
package com.tencent.ysdk.shell.framework.floatingwindow;

import com.tencent.ysdk.shell.Logger2;

public abstract class BaseFloatingWindowCommand implements FloatingWindowCommand {

    public int type;

    public BaseFloatingWindowCommand(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    /**
     * Final, so every command goes through the same catch.
     */
    @Override
    public final void execute() {
        try {
            perform();
        } catch (Exception e) {
            Logger2.logError("FloatingWindowCommand", e);
        }
    }

    public abstract void perform();
}
