/*
 * Stops a listener from running twice for taps that land close together, keeping the time of the
 * last click it let through.
 */
package com.mgc.leto.game.base.widget;

import android.os.SystemClock;
import android.view.View;

public class ClickGuard {
    /** Clicks closer than this to the last one let through are ignored. */
    public static final long CLICK_INTERVAL = 500;

    /**
     * A click listener that lets through one click in each interval, so that a double tap does
     * its work once.
     */
    public static abstract class GuardedOnClickListener implements View.OnClickListener {
        /**
         * Starting at minus the interval lets the very first click through: at elapsedRealtime 0
         * the difference is 500, and 500 is not below 500.
         */
        private long lastClickTime = -CLICK_INTERVAL;

        @Override
        public final void onClick(View v) {
            long now = SystemClock.elapsedRealtime();
            // Clicks at 1000, 1300 and 1500 ms: 1000 passes, 1300 is dropped (300 < 500), 1500
            // passes (500 is not below 500).
            if (now - lastClickTime < CLICK_INTERVAL) {
                // A dropped click leaves lastClickTime unchanged, so the interval always counts
                // from the last click that passed.
                return;
            }
            // The time is taken before onClicked runs, so a click during onClicked is also
            // dropped; onClicked's return value is ignored here.
            lastClickTime = now;
            onClicked();
        }

        /**
         * @return whether the click was handled
         */
        public abstract boolean onClicked();
    }
}
