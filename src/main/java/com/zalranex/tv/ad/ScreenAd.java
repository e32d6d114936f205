/*
 * Reuses PauseAd for a screen ad that has no Film. It differs only in its type code and in letting
 * key presses carry on after PauseAd sees them, while enter and exit just delegate to PauseAd.
 */
package com.zalranex.tv.ad;

import android.view.KeyEvent;
import android.view.ViewGroup;

import com.zalranex.tv.ad.iface.AdListener;
import com.zalranex.tv.ui.AdView;
import com.zalranex.tv.utils.Manager;

public class ScreenAd extends PauseAd {

    private final static String TAG = "ScreenAD";


    public ScreenAd(Manager manager, String adId, ViewGroup group, AdListener listen, boolean isPreload, int width, int heigth, String json) {
        super(manager, adId, group, null, listen, isPreload, width, heigth, json);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // PauseAd still handles the key, but its result is discarded and false is returned, so
        // this ad never consumes the event.
        super.onKeyDown(keyCode, event);
        return false;
    }

    @Override
    protected int getType() {
        return 5;
    }

    @Override
    protected void enter(AdView adView) {
        super.enter(adView);
    }

    private void parentExit(AdView adView) {
        super.exit(adView);
    }

    @Override
    protected void exit(AdView adView) {
        parentExit(adView);
    }
}
