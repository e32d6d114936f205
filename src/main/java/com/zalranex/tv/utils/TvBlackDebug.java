/*
 * Wraps android.util.Log so that verbose, info and error messages appear only while the TvBlack
 * tag is loggable at DEBUG. The check always uses that fixed tag, but each message is logged under
 * the caller's tag.
 */
package com.zalranex.tv.utils;

import android.util.Log;

/**
 * 调试日志，只在 "adb shell setprop log.tag.TvBlack DEBUG" 后输出
 */
public class TvBlackDebug {
    private static final String DEBUG_TAG = "TvBlack";

    public static boolean isDebugMode() {
        return Log.isLoggable(DEBUG_TAG, Log.DEBUG);
    }

    public static void v(String tag, String msg) {
        if (isDebugMode()) {
            // String.valueOf turns a null msg into the text null.
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isDebugMode()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isDebugMode()) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
