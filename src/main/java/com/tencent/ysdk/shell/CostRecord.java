package com.tencent.ysdk.shell;

/** Start and stop time of one timed step; until stopped, the cost runs up to now. */
public class CostRecord {
    private final long startTime = System.currentTimeMillis();
    private long stopTime = -1;

    void stop() {
        stopTime = System.currentTimeMillis();
    }

    public long getStartTime() {
        return startTime;
    }

    public long getCost() {
        return (stopTime < 0 ? System.currentTimeMillis() : stopTime) - startTime;
    }

    public long getElapsedTime() {
        return getCost();
    }
}
