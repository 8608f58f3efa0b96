package com.tencent.ysdk.shell;

/**
 * A carrier gateway of the one-click phone login: its URL and carrier channel.
 */
public class GatewayUrl {
    public final String url;
    public final String channel;

    public GatewayUrl(String url, String channel) {
        this.url = url;
        this.channel = channel;
    }

    public String getUrl() {
        return url;
    }

    public String getChannel() {
        return channel;
    }
}
