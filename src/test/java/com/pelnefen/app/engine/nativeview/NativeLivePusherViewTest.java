/*
 * Runs NativeLivePusherView inside ExampleHostActivity under Robolectric and reads what reaches
 * the LivePushEngine under it: the url it pushes to and its state after each operation. Updates
 * without a url keep the old one, layout updates reach the LivePusher's own params, and settings
 * without a livePusherId create no view.
 */
package com.pelnefen.app.engine.nativeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.FrameLayout;

import com.pelnefen.app.extui.media.live.LivePusher;
import com.pelnefen.app.extui.media.live.sdk.LivePushEngine;
import com.pelnefen.example.ExampleHostActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeLivePusherViewTest {
    /**
     * Builds the smallest operation, {"type": type}.
     */
    private static void operate(NativeLivePusherView view, String type) throws Exception {
        view.operate(new JSONObject().put("type", type));
    }

    @Test
    public void pushesToTheUpdatedUrlAndFollowsTheOperations() throws Exception {
        ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        NativeLivePusherView view = host.pusher;
        // The tests expect the LivePusher as the view's first child and the engine as the pusher's
        // first child.
        LivePusher pusher = (LivePusher) view.getChildAt(0);
        LivePushEngine engine = (LivePushEngine) pusher.getChildAt(0);
        // 8 is the livePusherId of PUSHER_SETTINGS.
        assertEquals(8, view.getLivePusherId());

        // settings without a url keep the url of the settings that created the view
        view.update(new JSONObject("{\"livePusherId\": 8}"));
        operate(view, "start");
        // The url from PUSHER_SETTINGS.
        assertEquals("rtmp://localhost/live/me", engine.getUrl());
        operate(view, "stop");

        // Given before the next start, the new url is used by it.
        view.update(new JSONObject("{\"url\": \"rtmp://localhost/live/other\"}"));
        // The params passed to updateLayout must reach the LivePusher's own params.
        view.updateLayout(new FrameLayout.LayoutParams(100, 80));
        assertEquals(100, pusher.getLayoutParams().width);
        assertEquals(80, pusher.getLayoutParams().height);

        operate(view, "start");
        assertEquals("rtmp://localhost/live/other", engine.getUrl());
        assertEquals(LivePushEngine.PUSHING, engine.getState());
        operate(view, "pause");
        assertEquals(LivePushEngine.PAUSED, engine.getState());
        operate(view, "resume");
        assertEquals(LivePushEngine.PUSHING, engine.getState());
        operate(view, "stop");
        assertEquals(LivePushEngine.STOPPED, engine.getState());
    }

    @Test
    public void createWithoutLivePusherIdGivesNull() throws Exception {
        ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        // Without a livePusherId no view is made, even with a url.
        assertNull(NativeLivePusherView.create(host, new JSONObject("{\"url\": \"rtmp://localhost/live/me\"}"), null));
    }
}
