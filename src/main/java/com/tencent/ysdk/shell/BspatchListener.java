package com.tencent.ysdk.shell;

/**
 * Hears bspatch: onBspatchProcess(i) when new entries up to index i are written, onProcessing after
 * each entry with its 1-based number; a false answer stops bspatch.
 */
public interface BspatchListener {
    void onBspatchProcess(int curEntryIndex);

    boolean onProcessing(int curEntryIndex, int sumOfEntries, int successEntryCount, int position);
}
