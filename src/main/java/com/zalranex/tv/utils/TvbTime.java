/*
 * run() executes once on a pool thread and only posts the first tick to the main looper. Each tick
 * then calls the listener and reposts itself, so callbacks stay on the UI thread. The gap between
 * callbacks is the period plus the callback's own running time. stop() may be called from either
 * thread; the volatile flag together with removeCallbacks makes it final.
 */
package com.zalranex.tv.utils;

import android.app.Activity;
import android.os.Handler;

/**
 * 定时器：交给manager.submit()后，每隔seconds秒在UI线程回调一次，直到stop()
 */
public class TvbTime implements Runnable {

    /**
     * 定时回调，运行在UI线程
     */
    public interface Listener {
        void callBack();
    }

    private final Handler handler;
    private final long period;
    private final Listener listener;
    private volatile boolean stopped = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (stopped) {
                return;
            }
            if (listener != null) {
                listener.callBack();
            }
            // callBack() may have called stop()
            if (!stopped) {
                // With seconds 0 the period is 0, so ticks repost immediately, one per
                // message-loop turn.
                handler.postDelayed(this, period);
            }
        }
    };

    public TvbTime(Activity activity, int seconds, Listener listener) {
        // Only the activity's main looper is kept, not the activity itself.
        this.handler = new Handler(activity.getMainLooper());
        // Multiplying by 1000L keeps the product a long, so large second counts do not overflow an
        // int.
        this.period = seconds * 1000L;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (stopped) {
            return;
        }
        // Calling run() twice posts tick twice and doubles the rate. stop() still clears both,
        // because removeCallbacks removes every pending posting of tick.
        handler.postDelayed(tick, period);
        // stop() may have run on the UI thread while we were posting
        if (stopped) {
            handler.removeCallbacks(tick);
        }
    }

    /**
     * 停止计时，之后不再回调
     */
    public void stop() {
        stopped = true;
        handler.removeCallbacks(tick);
    }
}
