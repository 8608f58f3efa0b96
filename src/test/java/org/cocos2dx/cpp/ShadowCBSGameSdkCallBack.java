package org.cocos2dx.cpp;

import com.obratix.android.CBSGameSdkCallBack;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The native game (a host) in tests and runs: records each call of the native
 * {@link CBSGameSdkCallBack#callback(String, int, String)} as {type, code, payload}.
 * Use with {@code @Config(shadows = ShadowCBSGameSdkCallBack.class)}.
 */
@Implements(value = CBSGameSdkCallBack.class, isInAndroidSdk = false)
public class ShadowCBSGameSdkCallBack {
    public static final List<Object[]> calls = new ArrayList<>();
    /** Called with each callback as it arrives (AppRun prints them); may be null. */
    public static java.util.function.Consumer<Object[]> listener;

    @Implementation
    protected static void callback(String type, int code, String result) {
        Object[] call = {type, code, result};
        calls.add(call);
        if (listener != null) listener.accept(call);
    }

    /** The last call of the given type, or null. */
    public static Object[] last(String type) {
        for (int i = calls.size() - 1; i >= 0; i--) if (type.equals(calls.get(i)[0])) return calls.get(i);
        return null;
    }
}
