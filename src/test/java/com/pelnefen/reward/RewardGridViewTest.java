/*
 * Robolectric tests that check the reward grid in a real host activity, with no device. Each test
 * places a grid view in the host at a fixed 320 by 400 size. It then runs the main looper so the
 * RecyclerView lays out its tiles. The tests check the tile icons, the two-column spacing, and
 * what a tap starts. Both grid view classes get the same CONFIG and must lay out the same way.
 */
package com.pelnefen.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.mgc.leto.game.base.utils.DensityUtil;
import com.mgc.leto.game.base.widget.ClickGuard;
import com.pelnefen.example.ExampleHostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RewardGridViewTest {
    /**
     * The tests expect four tiles from these five entries, so one entry gets no tile. They also
     * expect the second tile to start reward type 2 and the third to be the pending tile.
     */
    private static final int[] CONFIG = {1, 7, 2, -1, 1};
    private ExampleHostActivity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
    }

    /** Places the grid as the host does and lays it out; returns its RecyclerView. */
    private RecyclerView show(View grid) {
        host.place(grid, 0, 0, 320, 400);
        // Layout is posted to the main looper, so without this idle the RecyclerView would have no
        // children to read yet.
        shadowOf(Looper.getMainLooper()).idle();
        return grid.findViewById(R.id.leto_recyclerView);
    }

    private static int icon(RecyclerView recyclerView, int index) {
        ImageView tile = (ImageView) recyclerView.getChildAt(index);
        // Icons are compared by the resource id the drawable was made from, not by pixels.
        return shadowOf(tile.getDrawable()).getCreatedFromResId();
    }

    private void assertTilesInTwoColumns(RecyclerView recyclerView) {
        assertEquals(4, recyclerView.getChildCount());
        assertEquals(R.drawable.leto_reward_turntable, icon(recyclerView, 0));
        assertEquals(R.drawable.leto_reward_scrachcard, icon(recyclerView, 1));
        assertEquals(R.drawable.leto_reward_pending, icon(recyclerView, 2));
        assertEquals(R.drawable.leto_reward_turntable, icon(recyclerView, 3));
        View first = recyclerView.getChildAt(0);
        View second = recyclerView.getChildAt(1);
        View third = recyclerView.getChildAt(2);
        // The 9dp gap is turned into pixels with the host's density, so the check holds on any
        // screen density.
        int gap = DensityUtil.dip2px(host, 9);
        assertEquals(first.getTop(), second.getTop());
        assertEquals(first.getRight() + gap, second.getLeft());
        // an odd gap is split with one pixel more on one side
        assertEquals(first.getWidth(), second.getWidth(), 1);
        assertEquals(first.getLeft(), third.getLeft());
        assertEquals(first.getBottom() + gap, third.getTop());
        // Tiles are square to within one pixel.
        assertEquals(first.getWidth(), first.getHeight(), 1);
    }

    @Test
    public void bothViewsShowOneTilePerKnownTypeInTwoColumns() {
        assertTilesInTwoColumns(show(new RewardGridView(host, CONFIG)));
        assertTilesInTwoColumns(show(new RewardCustomView(host, CONFIG)));
    }

    @Test
    public void aTapStartsItsRewardOnceAndThePendingTileOnlyShowsAToast() {
        RecyclerView recyclerView = show(new RewardGridView(host, CONFIG));

        recyclerView.getChildAt(1).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LetoRewardManager.ACTION_START_REWARD, intent.getAction());
        assertEquals(2, intent.getIntExtra(LetoRewardManager.EXTRA_REWARD_TYPE, 0));
        // a second tap within the guard's interval does nothing more
        SystemClock.sleep(ClickGuard.CLICK_INTERVAL / 2);
        recyclerView.getChildAt(1).performClick();
        // getNextStartedActivity takes each intent off the queue, so null here means the second
        // tap started nothing.
        assertNull(shadowOf(host).getNextStartedActivity());
        // after the interval a tap goes through again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ClickGuard.CLICK_INTERVAL));
        recyclerView.getChildAt(1).performClick();
        assertEquals(2, shadowOf(host).getNextStartedActivity().getIntExtra(LetoRewardManager.EXTRA_REWARD_TYPE, 0));

        recyclerView.getChildAt(2).performClick();
        // The pending tile shows a toast instead of starting an activity.
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
        // A count of exactly one shows that the earlier taps raised no toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
