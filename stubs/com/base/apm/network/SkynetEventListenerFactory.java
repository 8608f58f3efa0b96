/* Stand-in for the APM SDK's network monitor: an OkHttp event-listener factory that records nothing. */
package com.base.apm.network;

import okhttp3.Call;
import okhttp3.EventListener;

public class SkynetEventListenerFactory implements EventListener.Factory {

    @Override
    public EventListener create(Call call) {
        return EventListener.NONE;
    }
}
