/*
 * Builds layout params for a view that must fill its container, such as a player taken to full
 * screen.
 */
package com.pelnefen.app.engine.nativeview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FullScreenHelper {
    /**
     * Layout params that make a child of {@code targetContainer} fill it.
     */
    public static ViewGroup.LayoutParams createFullScreenLayoutParams(View targetContainer, ViewGroup.LayoutParams params) {
        // A FrameLayout gets its own params type, which its layout reads for gravity and margins;
        // any other container gets plain MATCH_PARENT params, and the params argument is not read.
        if (targetContainer instanceof FrameLayout) {
            return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
