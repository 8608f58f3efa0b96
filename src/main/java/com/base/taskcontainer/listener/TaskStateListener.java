/*
 * A pair of callbacks, one for completion and one that receives the throwable.
 */
package com.base.taskcontainer.listener;

public interface TaskStateListener {
    void onFinish();

    void onError(Throwable e);
}
