package com.zensavio.gpublib;

/**
 * Hands an event name to the game's cocos2d-x EventDispatcher, which lives in the native game library.
 */
public class EventDispatcherUtil {
    public static native void dispatchEvent(String eventName);
}
