/*
 * Logs messages and throwables at error level through Android's Log.
 */
package com.pelnefen.app.engine.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Logs the whole stack trace of e as one message under the tag LogUtil.
     */
    public static void printStackTrace(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }
}
