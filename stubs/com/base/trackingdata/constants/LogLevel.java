/* Stand-in for the tracking (analytics) SDK: the log levels of its events. */
package com.base.trackingdata.constants;

public enum LogLevel {
    important("1"), normal("2"), dispensable("3"), full("4");

    private final String level;

    LogLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }
}
