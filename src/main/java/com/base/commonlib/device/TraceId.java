package com.base.commonlib.device;

import java.util.UUID;

/**
 * One trace id per process, sent with every game request so the server can join a session's requests.
 */
public class TraceId {
    private static final TraceId INSTANCE = new TraceId();
    private final String traceId = UUID.randomUUID().toString().replace("-", "");

    public static TraceId getInstance() {
        return INSTANCE;
    }

    public String getTraceId() {
        return traceId;
    }
}
