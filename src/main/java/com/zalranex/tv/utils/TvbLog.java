/*
 * Logs errors unconditionally, unlike TvBlackDebug, under the fixed tag TvbLog or under a tag the
 * caller gives; a null message prints as null.
 */
package com.zalranex.tv.utils;

import android.util.Log;

/**
 * SDK日志
 */
public class TvbLog {
    private static final String TAG = "TvbLog";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
