package com.tencent.ysdk.framework;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Start-up bookkeeping of the SDK: whether the code runs from a downloaded plugin (never here:
 * the shell is built in) and the timings of the init steps, which are kept until the cold-launch
 * report sends them.
 */
public class YSDKInitProvider {
    private static final List<Map<String, String>> statList = new ArrayList<>();
    private static StatSender sender;

    public interface StatSender {
        void send(Map<String, String> stat);
    }

    public static boolean isLoadPlugin() {
        return false;
    }

    /** Records one init step and how long it took. */
    public static synchronized void addStat(String step, long costMs) {
        Map<String, String> stat = new LinkedHashMap<>();
        stat.put("step", step);
        stat.put("cost", String.valueOf(costMs));
        statList.add(stat);
    }

    public static synchronized void setStatSender(StatSender statSender) {
        sender = statSender;
    }

    /** Sends the recorded steps once; without a sender they stay for the next call. */
    public static synchronized void reportStatList() {
        if (sender == null) {
            return;
        }
        for (Map<String, String> stat : statList) {
            sender.send(stat);
        }
        statList.clear();
    }
}
