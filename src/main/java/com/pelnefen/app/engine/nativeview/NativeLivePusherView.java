/*
 * Hosts a LivePusher in a black FrameLayout built from an app container and parsed JSON settings.
 * create parses the config and reads the id from the raw settings. update and setConfig keep the
 * view's config and the pusher's config in step. operate hands the operation's "type" and the
 * whole JSON object to the pusher. The lifecycle hooks do nothing, and back presses are never
 * consumed.
 */
package com.pelnefen.app.engine.nativeview;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelnefen.app.engine.interfaces.ILetoAppContainer;
import com.pelnefen.app.extui.media.live.LivePusher;
import com.pelnefen.app.extui.media.live.sdk.LivePusherConfig;
import com.mgc.leto.game.base.trace.LetoTrace;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeLivePusherView extends FrameLayout implements NativeViewLifecycle {
    private LivePusher pusher;
    private LivePusherConfig config;
    private PusherCallback listener;
    private int livePusherId;
    private ViewGroup.LayoutParams layoutParams;

    public NativeLivePusherView(@NonNull ILetoAppContainer appInstance, @Nullable PusherCallback listener, LivePusherConfig config) {
        super(appInstance.getLetoContext());
        this.listener = listener;
        this.config = config;
        setBackgroundColor(Color.BLACK);
        pusher = new LivePusher(appInstance, config);
        addView(pusher, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pusher.setLiveEventListener(new LivePusher.PusherEventListener() {
        });

    }


    /**
     * Returns null when parsing or the "livePusherId" lookup throws JSONException; other exception
     * types are not caught here.
     */
    public static NativeLivePusherView create(ILetoAppContainer appInstance, JSONObject settings, final PusherCallback listener) {


        try {
            NativeLivePusherView instance = new NativeLivePusherView(appInstance, listener, LivePusherConfig.parse(settings, null));
            // The id comes straight from the settings rather than from the parsed config, and
            // getInt throws if the key is absent.
            instance.setLivePusherId(settings.getInt("livePusherId"));
            LetoTrace.d("LiveSdk", "live pusher init: " + settings.toString());
            return instance;
        } catch (JSONException e) {

        }
        return null;
    }

    public boolean update(JSONObject settings) {
        // The new settings are merged onto the current config, the constructor's until the first
        // update.
        LivePusherConfig config = LivePusherConfig.parse(settings, this.config);
        setConfig(config);
        return true;
    }

    public void updateLayout(ViewGroup.LayoutParams layoutParams) {
        // Only the pusher is resized; this view's own layout params are left to the caller.
        pusher.setSize(layoutParams.width, layoutParams.height);
        this.layoutParams = layoutParams;
    }


    public void setConfig(LivePusherConfig config) {
        this.config = config;
        pusher.setConfig(this.config);
    }

    public boolean operate(JSONObject operation) {
        LetoTrace.e("LiveSdk", "operate=" + operation);
        try {
            // A missing "type" throws and is logged in the catch below, so operate returns true
            // whether or not the pusher accepted the operation.
            String type = operation.getString("type");
            pusher.operate(type, operation);
        } catch (Exception e) {
            LetoTrace.d("LiveSdk", "operate live pusher error: " + e.getLocalizedMessage());
        }
        return true;
    }

    public void setLivePusherId(int livePusherId) {
        this.livePusherId = livePusherId;
    }

    public int getLivePusherId() {
        return this.livePusherId;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the caller, since the pusher has no full-screen
        // state to exit.
        return false;
    }

    public void release() {

    }

    public interface PusherCallback {


    }
}
