/*
 * Holds the push url and builds it from JSON settings on top of an earlier config.
 */
package com.pelnefen.app.extui.media.live.sdk;

import org.json.JSONObject;

public class LivePusherConfig {
    /** The address to push to. */
    public String url;

    /**
     * @return a new config with the values of base (or the defaults when base is null),
     * overwritten by the keys present in settings
     */
    public static LivePusherConfig parse(JSONObject settings, LivePusherConfig base) {
        LivePusherConfig config = new LivePusherConfig();
        if (base != null) {
            config.url = base.url;
        }
        // A missing "url" keeps the base's url, or null with no base; settings must not be null.
        config.url = settings.optString("url", config.url);
        return config;
    }
}
