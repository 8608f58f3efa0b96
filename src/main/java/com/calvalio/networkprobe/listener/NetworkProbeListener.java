package com.calvalio.networkprobe.listener;

public interface NetworkProbeListener {
    /**
     * The probe report, one line per host; called on the main thread.
     */
    void onProbeFinish(String report);
}
