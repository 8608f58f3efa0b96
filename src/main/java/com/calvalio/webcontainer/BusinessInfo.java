package com.calvalio.webcontainer;

/**
 * What the page in a web container may ask the game about, as JSON texts; "{}" unless overridden.
 */
public class BusinessInfo {

    public String getUserInfo() {
        return "{}";
    }

    public String getGameInfo() {
        return "{}";
    }

    public String getDeviceInfo() {
        return "{}";
    }
}
