package com.gs.base.res;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Colour values that HookResources gives in place of the ones the resources hold (for example a skin).
 */
public class ResMapping {
    private static final ResMapping INSTANCE = new ResMapping();
    private final Map<Integer, Integer> colors = new ConcurrentHashMap<>();

    public static ResMapping getInstance() {
        return INSTANCE;
    }

    public void put(int color, int mapped) {
        colors.put(color, mapped);
    }

    public boolean hasValue(int color) {
        return colors.containsKey(color);
    }

    public int getValue(int color) {
        Integer v = colors.get(color);
        return v == null ? color : v;
    }
}
