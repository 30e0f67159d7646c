/*
 * Turns a name such as "R.drawable.icon" into that resource's id through Resources.getIdentifier,
 * searching the context's own package.
 */
package com.mgc.leto.game.base.utils;

import android.content.Context;

/**
 * Looks resources up by name at runtime, for code that can't use the generated R class.
 */
public class MResource {
    /**
     * @param name a resource written as in code, "R.type.name"
     * @return its id in the context's package, or 0 when there is none
     */
    public static int getIdByName(Context context, String name) {
        // "R.drawable.icon" splits into ["R", "drawable", "icon"], so parts[1] is the type and
        // parts[2] the name; a name with fewer than three dot-separated parts throws
        // ArrayIndexOutOfBoundsException.
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}
