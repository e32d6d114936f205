/*
 * A Handler always bound to the main looper, so messages and runnables posted from any thread,
 * including pool threads, run on the UI thread.
 */
package com.zalranex.tv.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程Handler，在任意线程创建都把消息送到UI线程
 */
public class TvbHandler extends Handler {

    public TvbHandler() {
        super(Looper.getMainLooper());
    }

    public TvbHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }
}
