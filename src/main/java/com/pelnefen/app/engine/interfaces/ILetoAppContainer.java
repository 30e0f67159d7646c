/*
 * Gives the host's Context, which a native view such as LivePusher uses to build its views.
 */
package com.pelnefen.app.engine.interfaces;

import android.content.Context;

/**
 * The host that runs a game and places its native views.
 */
public interface ILetoAppContainer {
    Context getLetoContext();
}
