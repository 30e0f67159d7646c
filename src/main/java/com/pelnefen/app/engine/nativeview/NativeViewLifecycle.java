/*
 * The host calls these for each native view it placed.
 */
package com.pelnefen.app.engine.nativeview;

/**
 * What the host forwards from its activity to the native views it placed.
 */
public interface NativeViewLifecycle {
    void onPause();

    /**
     * Pairs with onPause: a view resumes only what its onPause paused.
     */
    void onResume();

    /**
     * @return true when the view consumed the back key
     */
    boolean onBackPressed();
}
