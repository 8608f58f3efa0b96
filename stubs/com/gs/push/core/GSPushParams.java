/* Stand-in for the push SDK: the values the game hands it. */
package com.gs.push.core;

public interface GSPushParams {
    String getBuvid();

    String getUserId();

    String getUserAccessKey();

    boolean isEnableLog();

    boolean isClearReddot();

    boolean isEnablePush();
}
