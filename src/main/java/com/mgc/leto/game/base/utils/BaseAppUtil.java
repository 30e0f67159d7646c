/*
 * Reads the screen size in pixels from the context's current display metrics, one method for width
 * and one for height.
 */
package com.mgc.leto.game.base.utils;

import android.content.Context;

public class BaseAppUtil {
    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
