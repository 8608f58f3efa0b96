package org.cocos2dx.cpp;

import com.zensavio.gpublib.EventDispatcherUtil;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The native game's event dispatcher in tests and runs: records each event given to the native dispatchEvent. */
@Implements(value = EventDispatcherUtil.class, isInAndroidSdk = false)
public class ShadowEventDispatcherUtil {
    public static final List<String> events = new ArrayList<>();

    @Implementation
    protected static void dispatchEvent(String eventName) {
        events.add(eventName);
    }
}
