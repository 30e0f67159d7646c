// Stand-in for the capture-and-push engine (camera, encoder, streaming server): it captures and pushes nothing, it holds the url and the push state.
package com.pelnefen.app.extui.media.live.sdk;

import android.content.Context;
import android.view.View;

/**
 * Shows where the camera preview would be, and keeps the url that it pushes to and whether it is
 * pushing, paused or stopped.
 */
public class LivePushEngine extends View {
    public static final int STOPPED = 0;
    public static final int PUSHING = 1;
    public static final int PAUSED = 2;

    private String url;
    private int state = STOPPED;

    public LivePushEngine(Context context) {
        super(context);
    }

    public void startPush(String url) {
        this.url = url;
        state = PUSHING;
    }

    public void pausePush() {
        if (state == PUSHING) {
            state = PAUSED;
        }
    }

    public void resumePush() {
        if (state == PAUSED) {
            state = PUSHING;
        }
    }

    public void stopPush() {
        state = STOPPED;
    }

    public String getUrl() {
        return url;
    }

    public int getState() {
        return state;
    }
}
