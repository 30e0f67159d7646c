/*
 * Runs NativeLivePlayerView inside ExampleHostActivity under Robolectric, with ShadowMediaPlayer
 * playing known stream names instead of a network. Each test drives the view through JSON
 * operations; operate then idles the main looper so that the shadow's 100 ms preparation has
 * finished. Every MediaPlayer created is caught in mediaPlayers, whose last entry is the current
 * player, and host.scriptMessages shows what the script would have heard. The tests cover config
 * updates, layout, playback controls, full screen with and without rotation, lifecycle forwarding,
 * failures, and a host that implements neither host interface.
 */
package com.pelnefen.app.engine.nativeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.pelnefen.app.extui.media.live.LivePlayer;
import com.pelnefen.example.ExampleHostActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeLivePlayerViewTest {
    /**
     * SRC is the src of ExampleHostActivity.PLAYER_SETTINGS, so the player the host makes plays
     * it.
     */
    private static final String SRC = "rtmp://localhost/live/match";
    private static final String OTHER = "rtmp://localhost/live/other";
    private ActivityController<ExampleHostActivity> controller;
    private ExampleHostActivity host;
    private NativeLivePlayerView view;
    private LivePlayer player;
    /**
     * Filled in creation order, so after stop and play the new player is last.
     */
    private final List<MediaPlayer> mediaPlayers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // the stream server: the shadow decoder knows these streams, 60 s long, prepared after 100 ms
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SRC), new ShadowMediaPlayer.MediaInfo(60000, 100));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(OTHER), new ShadowMediaPlayer.MediaInfo(60000, 100));
        // Set before the activity is built, so any player created while the host sets up is caught
        // too.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> mediaPlayers.add(mediaPlayer));
        // setup runs the host through onCreate and onResume, so the views are placed and
        // lifecycle-registered before each test.
        controller = Robolectric.buildActivity(ExampleHostActivity.class).setup();
        host = controller.get();
        view = host.player;
        // The test expects the LivePlayer to be the view's first child.
        player = (LivePlayer) view.getChildAt(0);
    }

    private void operate(String operation) throws Exception {
        view.operate(new JSONObject(operation));
        // 200 ms is past the 100 ms preparation given in setUp, so prepare, onPrepared and start
        // have all run on return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private MediaPlayer mediaPlayer() {
        // Throws IndexOutOfBoundsException before any player exists.
        return mediaPlayers.get(mediaPlayers.size() - 1);
    }

    private boolean playing() {
        // The isEmpty check makes playing false before the first play.
        return !mediaPlayers.isEmpty() && shadowOf(mediaPlayer()).getState() == ShadowMediaPlayer.State.STARTED;
    }

    @Test
    public void createUpdateAndLayout() throws Exception {
        // 7 is the livePlayerId of PLAYER_SETTINGS.
        assertEquals(7, view.getLivePlayerId());
        assertEquals(SRC, view.getConfig().src);
        // Null settings give no view.
        assertNull(NativeLivePlayerView.create(host, null, null));

        // another src stops what plays, and the next play takes it
        operate("{\"type\": \"play\"}");
        MediaPlayer first = mediaPlayer();
        // The update carries no livePlayerId, yet the id must stay 7.
        assertTrue(view.update(new JSONObject().put("src", OTHER)));
        assertEquals(7, view.getLivePlayerId());
        // END is the shadow's state after release: the new src stopped the first player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        operate("{\"type\": \"play\"}");
        assertTrue(playing());
        // The second play made a new MediaPlayer with the new src.
        assertEquals(DataSource.toDataSource(OTHER), shadowOf(mediaPlayer()).getDataSource());

        // The params passed to updateLayout must reach the LivePlayer's own params.
        view.updateLayout(new FrameLayout.LayoutParams(200, 100));
        assertEquals(200, player.getLayoutParams().width);
        assertEquals(100, player.getLayoutParams().height);
    }

    @Test
    public void playPauseStopAndMute() throws Exception {
        operate("{\"type\": \"play\"}");
        assertTrue(playing());
        assertEquals(DataSource.toDataSource(SRC), shadowOf(mediaPlayer()).getDataSource());

        // pause and resume are operations from the script, not from the lifecycle.
        operate("{\"type\": \"pause\"}");
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(mediaPlayer()).getState());
        operate("{\"type\": \"resume\"}");
        assertTrue(playing());

        // mute toggles: the first sets the volume to 0, the second restores 1.
        operate("{\"type\": \"mute\"}");
        assertEquals(0f, shadowOf(mediaPlayer()).getLeftVolume(), 0f);
        assertTrue(player.isMuted());
        operate("{\"type\": \"mute\"}");
        assertEquals(1f, shadowOf(mediaPlayer()).getLeftVolume(), 0f);

        // stop releases the player, whose state becomes END.
        operate("{\"type\": \"stop\"}");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer()).getState());
    }

    private String lastScriptMessage() {
        // Throws if the script has heard nothing yet.
        return host.scriptMessages.get(host.scriptMessages.size() - 1);
    }

    private boolean windowFullScreen() {
        // The flag that ExampleHostActivity.switchFullScreen sets and clears.
        return (host.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    private void rotate(int orientation) {
        // A copy of the current configuration with only the orientation changed, as a real
        // rotation would deliver.
        Configuration configuration = new Configuration(host.getResources().getConfiguration());
        configuration.orientation = orientation;
        controller.configurationChange(configuration);
    }

    // the host handles rotation itself, as an engine's activity declares in its manifest
    private static void handleConfigurationChanges(Activity activity) throws Exception {
        PackageManager packageManager = activity.getPackageManager();
        ActivityInfo info = packageManager.getActivityInfo(activity.getComponentName(), 0);
        info.configChanges = 0xffffffff;
        // The changed activity info is then what the shadow package manager reports, so
        // configurationChange finds that the host handles the change itself.
        shadowOf(packageManager).addOrUpdateActivity(info);
    }

    @Test
    public void fullScreenPortraitAndLandscape() throws Exception {
        // The FrameLayout that ExampleHostActivity.place wrapped around the view.
        View parent = (View) view.getParent();
        ViewGroup.LayoutParams placed = parent.getLayoutParams();

        // Direction 0 asks for full screen without rotation; the script hears "screen 7 true 0",
        // the window gets FLAG_FULLSCREEN, and both the parent and the player fill the screen.
        operate("{\"type\": \"requestFullScreen\", \"data\": [0]}");
        assertTrue(view.isFullScreen());
        assertEquals("screen 7 true 0", lastScriptMessage());
        assertTrue(windowFullScreen());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, parent.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.getLayoutParams().height);
        operate("{\"type\": \"exitFullScreen\"}");
        assertFalse(view.isFullScreen());
        assertEquals("screen 7 false 0", lastScriptMessage());
        assertFalse(windowFullScreen());
        // Leaving full screen must give the parent back the params it was placed with.
        assertEquals(placed, parent.getLayoutParams());
        // 180 is the height the host placed the player with.
        assertEquals(180, player.getLayoutParams().height);

        handleConfigurationChanges(host);
        // Direction 90 asks for landscape; the full-screen assertions come after the rotation
        // arrives.
        operate("{\"type\": \"requestFullScreen\", \"data\": [90]}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.getRequestedOrientation());
        rotate(Configuration.ORIENTATION_LANDSCAPE);
        assertTrue(view.isFullScreen());
        assertEquals("screen 7 true 90", lastScriptMessage());
        assertTrue(windowFullScreen());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, parent.getLayoutParams().height);

        // The host offers the back key to its native views first; the full-screen player takes it
        // and asks for portrait.
        host.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.getRequestedOrientation());
        rotate(Configuration.ORIENTATION_PORTRAIT);
        assertFalse(view.isFullScreen());
        // Once the portrait rotation arrives the script hears the exit, with direction 0 again.
        assertEquals("screen 7 false 0", lastScriptMessage());
        assertFalse(windowFullScreen());
        assertEquals(placed, parent.getLayoutParams());
    }

    @Test
    public void eventsReachTheScriptAndTheHostPausesAndResumes() throws Exception {
        operate("{\"type\": \"play\"}");
        // One play gives one begin event, tagged with id 7.
        assertEquals(Arrays.asList("event 7 2004"), host.scriptMessages);

        // controller.pause goes through the host's onPause to the view, which pauses the stream.
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(mediaPlayer()).getState());
        controller.resume();
        assertTrue(playing());
        // Resuming starts the player again, so a second begin event arrives.
        assertEquals(Arrays.asList("event 7 2004", "event 7 2004"), host.scriptMessages);
        // One minute of idling runs past the 60 s stream, so completion reports 2006.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("event 7 2006", lastScriptMessage());
    }

    @Test
    public void aFailingStreamIsReportedAndThePlayerCanStartAgain() throws Exception {
        String broken = "rtmp://localhost/live/broken";
        // The shadow makes setDataSource throw for this src, as a refused connection would.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken), new IOException("refused"));
        // The update sets a new id as well, so the failure event must carry 9.
        view.update(new JSONObject("{\"livePlayerId\": 9, \"src\": \"" + broken + "\"}"));
        operate("{\"type\": \"play\"}");
        // Only the failure is heard: no begin event precedes it.
        assertEquals(Arrays.asList("event 9 -2301"), host.scriptMessages);

        // The failed player was released, so the next play builds a new one with the working src.
        view.update(new JSONObject("{\"src\": \"" + SRC + "\"}"));
        operate("{\"type\": \"play\"}");
        assertTrue(playing());
    }

    @Test
    public void aHostWithoutFullScreenSupport() throws Exception {
        // A plain Activity implements neither FullScreenable nor ILetoAppContainer.
        ActivityController<Activity> plainController = Robolectric.buildActivity(Activity.class).setup();
        Activity plain = plainController.get();
        handleConfigurationChanges(plain);
        FrameLayout parent = new FrameLayout(plain);
        plain.setContentView(parent);
        // The view is created and placed by hand here, since no example host does it.
        NativeLivePlayerView plainView = NativeLivePlayerView.create(plain, new JSONObject(ExampleHostActivity.PLAYER_SETTINGS), new NativeLivePlayerView.PlayerCallback() {
            @Override
            public void onLivePlayerEvent(int livePlayerId, int code, String msg) {
            }

            @Override
            public void onScreenModeChanged(int livePlayerId, boolean fullScreen, int direction) {
            }
        });
        parent.addView(plainView);

        // a configuration change before any updateLayout
        Configuration configuration = new Configuration(plain.getResources().getConfiguration());
        configuration.fontScale = 1.5f;
        // A configuration change that is not a rotation, before any updateLayout, must neither
        // throw nor enter full screen.
        plainController.configurationChange(configuration);
        assertFalse(plainView.isFullScreen());

        FrameLayout.LayoutParams placed = new FrameLayout.LayoutParams(320, 180);
        parent.setLayoutParams(placed);
        // The same params object goes to the parent and to updateLayout, as
        // ExampleHostActivity.place does.
        plainView.updateLayout(placed);
        // Full screen still toggles the view's state when the host has no window support.
        plainView.operate(new JSONObject("{\"type\": \"requestFullScreen\"}"));
        assertTrue(plainView.isFullScreen());
        plainView.operate(new JSONObject("{\"type\": \"exitFullScreen\"}"));
        assertFalse(plainView.isFullScreen());
        // Leaving full screen restores the placed params here too.
        assertEquals(placed, parent.getLayoutParams());
    }
}
