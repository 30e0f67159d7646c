/*
 * Holds the id and stream source of a live player and builds them from JSON settings on top of an
 * earlier config.
 */
package com.pelnefen.app.extui.media.live.sdk;

import org.json.JSONObject;

public class LivePlayerConfig {
    public int livePlayerId;
    /** The stream to play. */
    public String src;

    /**
     * @return a new config with the values of base (or the defaults when base is null),
     * overwritten by the keys present in settings
     */
    public static LivePlayerConfig parse(JSONObject settings, LivePlayerConfig base) {
        LivePlayerConfig config = new LivePlayerConfig();
        // Without a base, the id starts at 0 and src at null.
        if (base != null) {
            config.livePlayerId = base.livePlayerId;
            config.src = base.src;
        }
        // Keys missing from settings keep the base's values: base {7, A} with settings {"src": B}
        // gives {7, B}; settings must not be null.
        config.livePlayerId = settings.optInt("livePlayerId", config.livePlayerId);
        config.src = settings.optString("src", config.src);
        return config;
    }
}
