/*
 * Shows a splash ad with a countdown label that a Handler calling back into this object updates
 * once per second. success() reads the display time (5 for image ads), draws the label and posts
 * the first one-second tick. handleMessage lowers time, adds a back-to-skip hint for videos once
 * the skip time has passed, and calls completion() at zero. A back press after the skip time ends
 * the ad early; that path and completion() both clear the label, stop pending ticks and make the
 * activity its own window callback again.
 */
package com.zalranex.tv.ad;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalranex.tv.ad.iface.AdCloseListener;
import com.zalranex.tv.utils.Manager;
import com.zalranex.tv.utils.TvbHandler;
import com.zalranex.tv.utils.TvbLog;

/**
 * 开屏广告.
 */
public class SplashAd extends AdImpl implements Handler.Callback {

    private Handler handler;
    private long time;
    /**
     * Guards completion() so its teardown runs at most once, whether the countdown reaches zero or
     * something else calls it.
     */
    private boolean isCompletion =false;
    public SplashAd(Manager manager, String adId, ViewGroup group, AdCloseListener listen, boolean is_preload, int width, int heigth) {
        super(manager, adId, group, null, is_preload, true, width, heigth);
        init();
        setCloseListener(listen);

        requestAd();
    }

    @Override
    public void completion() {
        if(isCompletion){
            return ;
        }
        isCompletion =true;
        super.completion();
        setText("");
        setTextVisibility(View.GONE);

        activity.getWindow().setCallback(activity);
        handler.removeMessages(0);
    }

    @Override
    public void success() {
        super.success();
        if(adView!=null) {
            time = adView.showTime();
            if(adView.isImageView()){
                // Image ads ignore showTime() and count down from a fixed 5.
                time = 5;
            }
            setText("广告" + time + "秒");
            TvbLog.e("time","adView.showTime()="+(adView.showTime())+"  adView.skipTime()="+(adView.skipTime()));
        }
        // A repeated success() only refreshes time and the label, and the existing tick chain
        // keeps running instead of a second one starting.
        if (handler != null) {
            return;
        }
        handler = new TvbHandler(this);
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    private void init() {

    }


    @Override
    protected int getType() {
        return 2;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (adView == null) {
            return true;
        }

        // Example: with showTime 15 and skipTime 5, the fifth tick leaves time at 10, so 15-10=5
        // meets skipTime and video ads show the skip hint.
        time--;
        setText("广告" + time + "秒");
        if ((adView.showTime() - time) >=adView.skipTime()&&adView.isVideo()) {
            setText("广告" + time + "秒|按返回键跳过");
        }
        Log.e("show",(adView.showTime() - time)+"  "+adView.skipTime());
        if (time > 0) {
            handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            completion();
        }
        return false;
    }

    @Override
    public synchronized void close() {
        super.close();
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (adView != null) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Back is consumed either way, and before the skip time it is swallowed with no
                // effect.
                if ((adView.showTime() - time) >=adView.skipTime()) {
                    isDismiss = true;
                    reporterDismiss();
                    adView.paused();
                    setText("");
                    setTextVisibility(View.GONE);

                    handler.removeMessages(0);
                    activity.getWindow().setCallback(activity);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
