package com.tencent.ysdk.shell;

import org.json.JSONObject;

/**
 * A floating icon picture from the server: its image or frame archive url, the cache folder of
 * its frames, the frame count, how long it shows (seconds), whether it plays by itself, and the
 * red-dot key it counts under.
 */
public class IconConfig {
    private final String url;
    private final String cacheKey;
    private final int frameCount;
    private final int showDuration;
    private final boolean autoPlay;
    private final String key;

    public IconConfig(JSONObject json) {
        url = json.optString("url", "");
        cacheKey = json.optString("cache_key", CacheKeyUtil.toCacheKey(url));
        frameCount = json.optInt("frame_count", 0);
        showDuration = json.optInt("show_duration", 0);
        autoPlay = json.optInt("auto_play", 1) == 1;
        key = json.optString("key", "");
    }

    public String getUrl() {
        return url;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public int getShowDuration() {
        return showDuration;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public String getKey() {
        return key;
    }
}
