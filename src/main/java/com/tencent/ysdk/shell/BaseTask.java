/*
 * Abstract task base with a public tag and empty onStart and onStop hooks.
 */
package com.tencent.ysdk.shell;

public abstract class BaseTask {
    public String tag = null;

    public void onStart() {
    }

    public void onStop() {
    }
}
