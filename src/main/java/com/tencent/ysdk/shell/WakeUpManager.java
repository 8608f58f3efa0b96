/*
 * Gates and records wake-ups. wakeUp asks the request whether it may run, stores the time and the
 * incremented count through Prefs, and then queues a WakeUpTask with the request's data on the
 * ThreadManager pool.
 */
package com.tencent.ysdk.shell;

public class WakeUpManager {
  public static volatile WakeUpManager instance;
  public ThreadManager threadManager = ThreadManager.getInstance();

  public static WakeUpManager getInstance() {
    if (instance == null) {
      synchronized (WakeUpManager.class) {
        if (instance == null) {
          instance = new WakeUpManager();
        }
      }
    }
    return instance;
  }

  public void saveWakeUpInfo(int newCount) {
    Logger2.debug(TAG, "update wakeUp info " + newCount);
    Prefs.put("KEY_LAST_WAKE_TIME_STAMP", System.currentTimeMillis());
    Prefs.put("KEY_LAST_WAKE_COUNT", newCount);
  }

  public boolean wakeUp(WakeUpRequest request) {
    Logger2.debug(TAG, "wakeUp");
    if (!request.canWakeUp()) {
      return false;
    }
    // Saved before the task is queued, so a wake-up counts even if the task later fails; a request
    // reporting count 2 stores 3.
    saveWakeUpInfo(request.getWakeCount() + 1);
    wakeUpInner(request);
    return true;
  }

  public void wakeUpInner(WakeUpRequest request) {
    Logger2.debug(TAG, "wakeUpInner");
    threadManager.execute(new WakeUpTask(request.getWakeUpData()));
  }

  private static final String TAG = "YSDK WakeUp";
}
