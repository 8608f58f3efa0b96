package com.tencent.ysdk.shell;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one PatchInfo per report key, so a resumed task adds to the record of its earlier runs.
 */
public class PatchInfoRegistry {
    private static final PatchInfoRegistry INSTANCE = new PatchInfoRegistry();
    private final Map<String, PatchInfo> infos = new HashMap<>();

    public static PatchInfoRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized PatchInfo get(String key) {
        PatchInfo info = infos.get(key);
        if (info == null) {
            info = new PatchInfo();
            infos.put(key, info);
        }
        return info;
    }

    public synchronized void report(PatchInfo info) {
        PatchLog.info("PatchInfoRegistry", "report " + info);
    }
}
