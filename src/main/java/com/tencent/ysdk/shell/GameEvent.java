package com.tencent.ysdk.shell;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event for the cloud-game client. Subclasses name the event and its data under either of
 * the names below; toEventData (or serialize) gives {"eventName":..,"eventData":..}.
 */
public abstract class GameEvent {
    public String getEventName() {
        return "";
    }

    public String eventName() {
        return getEventName();
    }

    public String getResult() {
        return "";
    }

    public String getEventData() {
        return getResult();
    }

    public String toJsonData() {
        return getEventData();
    }

    public String toEventData() {
        JSONObject event = new JSONObject();
        try {
            event.put("eventName", eventName());
            event.put("eventData", toJsonData());
        } catch (JSONException e) {
            Logger2.error("YSDK.GameEvent", e);
        }
        return event.toString();
    }

    public String serialize() {
        return toEventData();
    }
}
