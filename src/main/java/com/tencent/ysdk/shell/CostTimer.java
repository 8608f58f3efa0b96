/*
 * Keeps one CostRecord per (group, key) pair in a map guarded by this object's lock. start
 * replaces any earlier record for the pair, stop freezes its cost, and get returns null for a pair
 * never started.
 */
package com.tencent.ysdk.shell;

import java.util.HashMap;
import java.util.Map;

/** Times steps by (group, key); a group alone is key 0. */
public class CostTimer {
    private final Map<Long, CostRecord> records = new HashMap<>();

    private static long id(int group, int key) {
        // The group goes in the high 32 bits and the key in the low 32 bits. The mask keeps a
        // negative key's sign bits off the group, e.g. group 1, key -1 gives 0x1FFFFFFFF.
        return ((long) group << 32) | (key & 0xffffffffL);
    }

    public synchronized void start(int group) {
        start(group, 0);
    }

    public synchronized void start(int group, int key) {
        records.put(id(group, key), new CostRecord());
    }

    public synchronized void stop(int group) {
        stop(group, 0);
    }

    public synchronized void stop(int group, int key) {
        CostRecord r = records.get(id(group, key));
        if (r != null) {
            r.stop();
        }
    }

    public synchronized CostRecord get(int group) {
        return get(group, 0);
    }

    public synchronized CostRecord get(int group, int key) {
        return records.get(id(group, key));
    }
}
