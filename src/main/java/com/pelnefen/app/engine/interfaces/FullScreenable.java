/*
 * The window side of full screen, which a native view calls on its host when it enters or leaves
 * it.
 */
package com.pelnefen.app.engine.interfaces;

/**
 * Implemented by the host's activity: shows or hides the system bars for a view in full screen.
 */
public interface FullScreenable {
    void switchFullScreen(boolean fullScreen, boolean landscape);
}
