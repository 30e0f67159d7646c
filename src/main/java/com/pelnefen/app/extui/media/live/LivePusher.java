/*
 * Shows a LivePushEngine filling this layout and drives it from string operations, pushing to the
 * url of the current config. operate starts, pauses, resumes and stops the engine; setConfig only
 * swaps the config, so a new url takes effect at the next "start". setSize changes this view's own
 * layout params, so the view must already be in a parent.
 */
package com.pelnefen.app.extui.media.live;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelnefen.app.engine.interfaces.ILetoAppContainer;
import com.pelnefen.app.extui.media.live.sdk.LivePushEngine;
import com.pelnefen.app.extui.media.live.sdk.LivePusherConfig;

import org.json.JSONObject;

/**
 * Pushes the camera to the url of its config, through the capture-and-push engine that it shows.
 */
public class LivePusher extends FrameLayout {
    private LivePusherConfig config;
    private PusherEventListener listener;
    /**
     * Created once in the constructor and kept for the view's life; it is the first child.
     */
    private final LivePushEngine engine;

    public LivePusher(ILetoAppContainer appContainer, LivePusherConfig config) {
        // The container supplies the context, so the engine and this view share it.
        super(appContainer.getLetoContext());
        this.config = config;
        engine = new LivePushEngine(getContext());
        addView(engine, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLiveEventListener(PusherEventListener listener) {
        this.listener = listener;
    }

    public void setConfig(LivePusherConfig config) {
        // Does not touch a running push; the url is read only by "start".
        this.config = config;
    }

    public void setSize(int width, int height) {
        // getLayoutParams is null until the view is added to a parent, so this needs the view
        // placed first.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    /**
     * @param type "start" pushes to the config's url, "pause" and "resume" pause and resume the
     *             push, "stop" ends it; other types do nothing
     */
    public void operate(String type, JSONObject operation) {
        // A null type throws NullPointerException, since a switch on a String calls hashCode on
        // it.
        switch (type) {
            case "start":
                // Reads config.url now, so the url given by the latest setConfig is used.
                engine.startPush(config.url);
                break;
            case "pause":
                engine.pausePush();
                break;
            case "resume":
                engine.resumePush();
                break;
            case "stop":
                engine.stopPush();
                break;
        }
    }

    public interface PusherEventListener {
    }
}
