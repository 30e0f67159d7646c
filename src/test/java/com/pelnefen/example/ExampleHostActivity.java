/*
 * In onCreate the host builds a FrameLayout root, creates a live player and a live pusher from
 * fixed JSON settings, and places each in a FrameLayout of its own through place. The params that
 * place returns are passed on to each view's updateLayout, and views that implement
 * NativeViewLifecycle are recorded so that pause, resume and back presses reach them in placement
 * order. The player's callbacks become short text lines in scriptMessages, which the tests
 * compare. switchFullScreen only sets or clears FLAG_FULLSCREEN on the window and does not read
 * its landscape argument.
 */
package com.pelnefen.example;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.pelnefen.app.engine.interfaces.FullScreenable;
import com.pelnefen.app.engine.interfaces.ILetoAppContainer;
import com.pelnefen.app.engine.nativeview.NativeLivePlayerView;
import com.pelnefen.app.engine.nativeview.NativeLivePusherView;
import com.pelnefen.app.engine.nativeview.NativeViewLifecycle;
import com.pelnefen.reward.RewardGridView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Example host: does the game engine's part. It places the native views that a game script asks
 * for, hands their callbacks on (here into {@link #scriptMessages}, what the script would hear)
 * and forwards its lifecycle to them.
 */
public class ExampleHostActivity extends Activity implements FullScreenable, ILetoAppContainer {
    /**
     * The tests rely on these ids, 7 and 8, and on these stream names.
     */
    public static final String PLAYER_SETTINGS = "{\"livePlayerId\": 7, \"src\": \"rtmp://localhost/live/match\"}";
    public static final String PUSHER_SETTINGS = "{\"livePusherId\": 8, \"url\": \"rtmp://localhost/live/me\"}";
    /**
     * Handed unchanged to the reward grid.
     */
    public static final int[] REWARD_CONFIG = {1, 2, 4, 5, 6, -1};

    /**
     * Lines such as "event 7 2004" or "screen 7 true 90", in the order the callbacks came.
     */
    public final List<String> scriptMessages = new ArrayList<>();
    public FrameLayout root;
    public NativeLivePlayerView player;
    public NativeLivePusherView pusher;
    public RewardGridView rewardGrid;
    /**
     * Filled by place in placement order, which is also the order of forwarding.
     */
    private final List<NativeViewLifecycle> nativeViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new FrameLayout(this);
        setContentView(root);
        try {
            // The settings are constants, so a JSONException is rethrown unchecked because
            // onCreate can't throw checked exceptions.
            player = NativeLivePlayerView.create(this, new JSONObject(PLAYER_SETTINGS), new NativeLivePlayerView.PlayerCallback() {
                @Override
                public void onLivePlayerEvent(int livePlayerId, int code, String msg) {
                    scriptMessages.add("event " + livePlayerId + " " + code);
                }

                @Override
                public void onScreenModeChanged(int livePlayerId, boolean fullScreen, int direction) {
                    scriptMessages.add("screen " + livePlayerId + " " + fullScreen + " " + direction);
                }
            });
            // A null callback: the pusher's events go nowhere.
            pusher = NativeLivePusherView.create(this, new JSONObject(PUSHER_SETTINGS), null);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // The views are placed before updateLayout runs, so each already has a parent; the player
        // takes y 0 to 180 and the pusher y 200 to 320, leaving them apart.
        player.updateLayout(place(player, 0, 0, 320, 180));
        pusher.updateLayout(place(pusher, 0, 200, 160, 120));
        rewardGrid = new RewardGridView(this, REWARD_CONFIG);
        // The reward grid starts at y 340, below the pusher; it gets no updateLayout call.
        place(rewardGrid, 0, 340, 320, 400);
    }

    /**
     * Places a view as the engine does: in a FrameLayout of its own inside the root, at the given
     * position and size.
     *
     * @return the params of that parent, which the engine hands to the view's updateLayout
     */
    public FrameLayout.LayoutParams place(View view, int left, int top, int width, int height) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        // The margins set the position inside the root, from its top left.
        params.leftMargin = left;
        params.topMargin = top;
        FrameLayout parent = new FrameLayout(this);
        // The view fills its parent, so sizing the parent sizes the view.
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(parent, params);
        // Only views that take lifecycle calls are recorded; the others are placed but never hear
        // pause, resume or back.
        if (view instanceof NativeViewLifecycle) {
            nativeViews.add((NativeViewLifecycle) view);
        }
        return params;
    }

    @Override
    protected void onPause() {
        // The activity's own pause runs first, then every recorded view pauses.
        super.onPause();
        for (NativeViewLifecycle view : nativeViews) {
            view.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (NativeViewLifecycle view : nativeViews) {
            view.onResume();
        }
    }

    @Override
    public void onBackPressed() {
        for (NativeViewLifecycle view : nativeViews) {
            // The first view that takes the key stops the loop, so the activity is not closed and
            // later views don't see the key.
            if (view.onBackPressed()) {
                return;
            }
        }
        // No view took the key, so the activity's default back handling runs.
        super.onBackPressed();
    }

    @Override
    public void switchFullScreen(boolean fullScreen, boolean landscape) {
        if (fullScreen) {
            // The window flag is the only full-screen effect this host has.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public Context getLetoContext() {
        // The activity itself is the context that native views build on.
        return this;
    }
}
