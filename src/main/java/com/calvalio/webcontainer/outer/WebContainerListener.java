package com.calvalio.webcontainer.outer;

public interface WebContainerListener {
    void onWebContainerCloseCallback();

    /**
     * The page asked to open a link of another app (a non-http scheme).
     */
    default void onWebContainerAskOpenThirdApp(String scheme) {
    }
}
