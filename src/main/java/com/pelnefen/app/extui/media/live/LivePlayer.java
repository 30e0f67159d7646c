/*
 * Wraps a MediaPlayer and a full-size SurfaceView so a stream can be played, paused, stopped,
 * muted and resized as one view. play creates the player in prepare, which calls prepareAsync;
 * onPrepared then marks it prepared and start sends PLAY_EVT_PLAY_BEGIN. A stream that can't be
 * opened and a playback error both release the player through stop and report
 * PLAY_ERR_NET_DISCONNECT, so the next play begins from scratch. Surface callbacks attach and
 * detach the display whenever the surface comes or goes, and onPause/onResume from the host pause
 * and restart only what was playing.
 */
package com.pelnefen.app.extui.media.live;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelnefen.app.extui.media.live.sdk.LivePlayerConfig;

import java.io.IOException;

/**
 * Plays the stream of its config with {@link MediaPlayer} onto a {@link SurfaceView} child.
 */
public class LivePlayer extends FrameLayout implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * Codes for the listener: begin on every start, end on completion, disconnect on any failure
     * to open or to play.
     */
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_END = 2006;
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;

    /**
     * Its src is read only in prepare, so a new src takes effect when the next player is made.
     */
    private LivePlayerConfig config;
    private LiveEventListener listener;
    // the surface to play onto, while it exists
    private SurfaceHolder surfaceHolder;
    /**
     * Null before the first play and after stop; non-null while prepared is false means
     * prepareAsync is still running.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set only by onPrepared and cleared by stop, so play never calls start on a player that is
     * still preparing.
     */
    private boolean prepared;
    /**
     * True only when onPause paused a playing stream; a stream paused by pause stays paused
     * through onResume.
     */
    private boolean pausedByLifecycle;
    /**
     * Kept here so a player made later in prepare gets the same volume and isMuted works with no
     * player.
     */
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    // the size that setSize gave, kept for leaving full screen
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;

    public LivePlayer(Context context, LivePlayerConfig config) {
        super(context);
        this.config = config;
        // The SurfaceView fills this layout, and its holder callbacks keep surfaceHolder current.
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLiveEventListener(LiveEventListener listener) {
        this.listener = listener;
    }

    /**
     * A config with another src stops what plays; the next {@link #play()} takes the new src.
     */
    public void setConfig(LivePlayerConfig config) {
        // TextUtils.equals counts two nulls as equal; the same src keeps playing, and the config
        // passed to the constructor must not be null.
        if (!TextUtils.equals(this.config.src, config.src)) {
            stop();
        }
        this.config = config;
    }

    /**
     * Prepares the stream and starts it once prepared, or starts it again after a pause.
     */
    public void play() {
        // Play while preparing does nothing, since onPrepared will start it; play while already
        // playing does nothing either.
        if (mediaPlayer == null) {
            prepare();
        } else if (prepared && !isPlaying()) {
            start();
        }
    }

    /**
     * Leaves pausedByLifecycle false, so the host's onResume does not restart a stream paused
     * here.
     */
    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Released players can't be reused, so the reference is dropped and the next play builds a new
     * one; a second stop only clears the flags again.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        pausedByLifecycle = false;
    }

    /**
     * setVolume(0, 0) mutes; the values are kept even when there is no player yet.
     */
    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(left, right);
        }
    }

    /**
     * Muted means both channels are exactly 0; any other pair counts as not muted.
     */
    public boolean isMuted() {
        return leftVolume == 0f && rightVolume == 0f;
    }

    /**
     * Keeps the size for updateScreenMode(-1) and applies it at once.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        resize(width, height);
    }

    /**
     * @param mode 1 or 2 (full screen, portrait or landscape): fill the parent; -1: back to the
     *             size that {@link #setSize} gave
     */
    public void updateScreenMode(int mode) {
        // Any other mode, such as 0, leaves the size as it is.
        if (mode == 1 || mode == 2) {
            resize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (mode == -1) {
            resize(width, height);
        }
    }

    public void onPause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            // Remembered so that onResume restarts only a stream that this pause stopped.
            pausedByLifecycle = true;
        }
    }

    public void onResume() {
        if (pausedByLifecycle) {
            pausedByLifecycle = false;
            // start sends PLAY_EVT_PLAY_BEGIN again, so the listener hears a second begin on each
            // resume.
            start();
        }
    }

    private boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * The view must already be in a parent, since getLayoutParams is null until it is added;
     * setLayoutParams triggers the new layout.
     */
    private void resize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    private void prepare() {
        // A new MediaPlayer each time: stop and failures always release the old one.
        mediaPlayer = new MediaPlayer();
        // Listeners are set before prepareAsync so onPrepared or onError can't arrive unheard.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setVolume(leftVolume, rightVolume);
        // With no surface yet, the display is attached later in surfaceCreated.
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        try {
            mediaPlayer.setDataSource(config.src);
            // Returns at once; onPrepared or onError follows on a later callback.
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            // setDataSource failed, so the half-built player is released and the next play starts
            // fresh with whatever src the config has then.
            stop();
            notifyEvent(PLAY_ERR_NET_DISCONNECT, "can't open " + config.src + ": " + e);
        }
    }

    /**
     * Only called once the player is prepared: from onPrepared, from play when prepared, and from
     * onResume after a lifecycle pause.
     */
    private void start() {
        mediaPlayer.start();
        notifyEvent(PLAY_EVT_PLAY_BEGIN, "play begin");
    }

    private void notifyEvent(int event, String msg) {
        if (listener != null) {
            listener.onLivePlayerEvent(event, msg);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        start();
    }

    /**
     * The player and the prepared flag are kept after the stream ends.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        notifyEvent(PLAY_EVT_PLAY_END, "play end");
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Errors release the player, so the next play creates a new one.
        stop();
        notifyEvent(PLAY_ERR_NET_DISCONNECT, "play error " + what + ", " + extra);
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    /**
     * Attaches to a player that was created before the surface existed.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player is kept with no display until a new surface comes.
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    /**
     * Receives the PLAY_ codes above with a short message.
     */
    public interface LiveEventListener {
        void onLivePlayerEvent(int event, String msg);
    }
}
