/*
 * Shows a live stream in a black RelativeLayout that wraps a LivePlayer and forwards its events to
 * a PlayerCallback, tagged with the config's livePlayerId. JSON settings build the config in
 * create and are parsed again in update, and operate maps a JSON "type" onto player calls.
 * fullScreenState drives full screen: -1 is normal, 1 is portrait full screen and 2 is landscape.
 * Portrait full screen resizes the parent view straight away. Landscape only requests an activity
 * orientation and takes effect when onConfigurationChanged sees the new configuration. State
 * changes are reported through onScreenModeChanged.
 */
package com.pelnefen.app.engine.nativeview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pelnefen.app.engine.interfaces.FullScreenable;
import com.pelnefen.app.engine.utils.LogUtil;
import com.pelnefen.app.extui.media.live.LivePlayer;
import com.pelnefen.app.extui.media.live.sdk.LivePlayerConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeLivePlayerView extends RelativeLayout implements NativeViewLifecycle {
    public static final String TAG = NativeLivePlayerView.class.getName();
    private PlayerCallback listener;
    private LivePlayer player;
    private LivePlayerConfig config;
    // -1: not full screen, 1: portrait full screen, 2: landscape full screen
    private int fullScreenState = -1;
    private ViewGroup.LayoutParams fullScreenLayoutParams = null;
    private ViewGroup.LayoutParams originalLayoutParams;

    public NativeLivePlayerView(Context context, PlayerCallback listener, LivePlayerConfig config) {
        super(context);
        this.config = config;
        this.listener = listener;
        setBackgroundColor(Color.BLACK);
        player = new LivePlayer(context, config);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player.setLiveEventListener(new LivePlayer.LiveEventListener() {
            @Override
            public void onLivePlayerEvent(int event, String msg) {
                // The config field is read when each event fires, so after setConfig events carry
                // the new config's livePlayerId.
                NativeLivePlayerView.this.listener.onLivePlayerEvent(NativeLivePlayerView.this.config.livePlayerId, event, msg);
            }
        });
    }

    @Override
    public void onPause() {
        player.onPause();
    }

    @Override
    public void onResume() {
        player.onResume();
    }

    public LivePlayerConfig getConfig() {
        return config;
    }

    public void release() {

    }

    @Override
    public boolean onBackPressed() {
        // The back press is consumed only while in full screen, and exitFullScreenMode always
        // returns true.
        if (fullScreenState != -1) {
            return exitFullScreenMode();
        }
        return false;
    }

    public boolean isFullScreen() {
        return fullScreenState != -1;
    }

    public void setConfig(LivePlayerConfig config) {
        this.config = config;
        player.setConfig(config);
    }

    /**
     * Returns null if parsing or construction throws, so callers must check the result; the
     * settings are logged only after construction succeeds.
     */
    public static NativeLivePlayerView create(Context context, JSONObject settings, final PlayerCallback listener) {
        NativeLivePlayerView instance = null;
        try {
            LivePlayerConfig config = LivePlayerConfig.parse(settings, null);
            instance = new NativeLivePlayerView(context, listener, config);
            Log.d("LivePlayer", "live player init: " + settings.toString());
        } catch (Throwable e) {
            LogUtil.printStackTrace(e);
        }
        return instance;
    }

    public int getLivePlayerId() {
        return config.livePlayerId;
    }

    public boolean update(JSONObject settings) {
        Log.d("LivePlayer", "live player update: " + settings.toString());
        // The current config is passed as the base for parsing, where create passes null.
        LivePlayerConfig config = LivePlayerConfig.parse(settings, getConfig());
        setConfig(config);
        return true;
    }

    public void updateLayout(ViewGroup.LayoutParams layoutParams) {
        player.setSize(layoutParams.width, layoutParams.height);
        // Exiting full screen restores these params to the parent; until this runs,
        // originalLayoutParams is null and the parent's params are left as they are.
        originalLayoutParams = layoutParams;
    }

    public boolean operate(JSONObject operation) {
        LogUtil.e(TAG, "update=" + operation);
        String type = null;
        try {
            // getString throws if "type" is absent, and the catch below logs it. Unknown types
            // match no case, so operate returns true in every case.
            type = operation.getString("type");
            switch (type) {
                case "play":
                case "resume":
                    player.play();
                    break;
                case "pause":
                    player.pause();
                    break;
                case "stop":
                    player.stop();
                    break;
                case "exitFullScreen":
                    exitFullScreenMode();
                    break;
                case "mute":
                    // Toggles the volume: a muted player goes back to full volume, otherwise both
                    // channels are set to 0.
                    if (player.isMuted()) {
                        player.setVolume(1f, 1f);
                    } else {
                        player.setVolume(0f, 0f);
                    }
                    break;
                case "requestFullScreen":
                    // The first element of "data" is a rotation in degrees. For example 90 or -90
                    // selects landscape (2), while 0 or a missing or empty array selects portrait
                    // (1). Any other value, such as 180, does nothing.
                    JSONArray array = operation.optJSONArray("data");
                    int dir = 0;
                    if (array != null && array.length() != 0) {
                        dir = array.optInt(0, 0);
                    }
                    switch (dir) {
                        case 90:
                        case -90:
                            setScreenMode(2);
                            break;
                        case 0:
                            setScreenMode(1);
                            break;
                    }
                    break;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return true;
    }

    private void notifyStateChanged() {
        // Only the landscape state reports direction 90; portrait full screen and normal mode both
        // report 0.
        listener.onScreenModeChanged(config.livePlayerId, fullScreenState != -1,
                fullScreenState == 2 ? 90 : 0);

    }

    public boolean setScreenMode(int mode) {
        // Re-requesting the current mode is a no-op, and any mode other than 1 or 2 does nothing.
        if (fullScreenState == mode) {
            return true;
        }
        // fullScreenState stays unchanged here and becomes 2 only in onConfigurationChanged, once
        // the system reports a landscape configuration.
        if (mode == 2) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (mode == 1) {
            enterFullScreen();
        }
        return true;
    }

    public boolean exitFullScreenMode() {
        if (fullScreenState == -1) {
            return true;
        }
        // Asking for portrait does not reset the state; onConfigurationChanged clears state 2 when
        // the portrait configuration arrives.
        if (fullScreenState == 2) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (fullScreenState == 1) { //exit

            exitFullScreen();
        }
        return true;
    }

    private void enterFullScreen() {
        if (fullScreenState == -1) {
            if (getContext() instanceof FullScreenable) {
                ((FullScreenable) getContext()).switchFullScreen(true, (fullScreenState == 2));
            }
            ((View) getParent()).setLayoutParams(getFullScreenLayoutParams((View) ((View) getParent()).getParent()));
            fullScreenState = 1;
            // The player is told the new mode before listeners are notified.
            player.updateScreenMode(fullScreenState);
            this.notifyStateChanged();
        }
    }

    private void exitFullScreen() {
        if (fullScreenState != -1) {
            if (getContext() instanceof FullScreenable) {
                ((FullScreenable) getContext()).switchFullScreen(false, false);
            }
            if (originalLayoutParams != null) {
                ((View) getParent()).setLayoutParams(originalLayoutParams);
            }
            fullScreenState = -1;
            player.updateScreenMode(fullScreenState);

            this.notifyStateChanged();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any landscape configuration marks state 2, even one this view did not request. A
        // portrait configuration clears only state 2 and leaves portrait full screen (1) in place.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreenState = 2;
        } else if (fullScreenState == 2) {
            fullScreenState = -1;
        }

        // Listeners are notified on every configuration change, even when fullScreenState did not
        // change.
        this.notifyStateChanged();

        // Full-screen params are reapplied after a rotation for both state 1 and state 2, so the
        // parent keeps filling the container.
        if (fullScreenState != -1) {
            ((View) getParent()).setLayoutParams(getFullScreenLayoutParams((View) ((View) getParent()).getParent()));
            if (getContext() instanceof FullScreenable) {
                ((FullScreenable) getContext()).switchFullScreen(true, (fullScreenState == 2));
            }
        } else {
            if (getContext() instanceof FullScreenable) {
                ((FullScreenable) getContext()).switchFullScreen(false, false);
            }
            if (originalLayoutParams != null) {
                ((View) getParent()).setLayoutParams(originalLayoutParams);
            }
        }
        player.updateScreenMode(fullScreenState);
    }

    private ViewGroup.LayoutParams getFullScreenLayoutParams(View targetContainer) {
        // The params are built once against the container passed on the first call and reused
        // after that.
        if (fullScreenLayoutParams == null) {
            fullScreenLayoutParams = FullScreenHelper.createFullScreenLayoutParams(targetContainer, fullScreenLayoutParams);
        }
        return fullScreenLayoutParams;
    }

    /**
     * Receivers get the livePlayerId with each player event, and for screen mode changes a
     * full-screen flag and a direction of 90 or 0.
     */
    public interface PlayerCallback {
        void onLivePlayerEvent(int livePlayerId, int code, String msg);

        void onScreenModeChanged(int livePlayerId, boolean fullScreen, int direction);
    }
}
