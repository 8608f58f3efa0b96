package com.tencent.ysdk.shell.framework;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages (activity class names) the user went through, newest last, at most 20.
 */
public class PageTracker {
    private static final PageTracker instance = new PageTracker();
    private final List<String> pages = new ArrayList<>();

    public static PageTracker getInstance() {
        return instance;
    }

    public synchronized void recordActivity(String page) {
        pages.add(page);
        if (pages.size() > 20) {
            pages.remove(0);
        }
    }
}
