/*
 * Sets a drawable resource on an image view directly, at once, on the calling thread.
 */
package com.mgc.leto.game.base.utils;

import android.content.Context;
import android.widget.ImageView;

public class GlideUtil {
    public static void load(Context context, int resId, ImageView imageView) {
        imageView.setImageResource(resId);
    }
}
