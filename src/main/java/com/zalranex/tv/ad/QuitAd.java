/*
 * Shows a quit ad through the shared AdImpl base and overlays a small translucent "广告" label in
 * the top-right corner when the loaded ad is an image. The constructor creates the label before it
 * registers the listener and requests the ad, so the label exists by the time success() can add
 * it. close() removes the label from the same container, and completion() hands off to the base
 * and then calls mClose().
 */
package com.zalranex.tv.ad;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalranex.tv.ad.iface.AdListener;
import com.zalranex.tv.entity.Film;
import com.zalranex.tv.utils.Manager;
import com.zalranex.tv.utils.display.WindowSizeUtils;

/**
 * 退出广告
 */
public class QuitAd extends AdImpl {

    private TextView textView;

    public QuitAd(Manager manager, String adId, ViewGroup viewGroup, Film film, AdListener listen, boolean isPreload, int width, int heigth) {
        super(manager, adId, viewGroup, film, isPreload, true, width, heigth);
        // init() must run before requestAd(), because success() adds textView to viewGroup and
        // would otherwise have no label to add.
        init();
        setListener(listen);
        requestAd();

    }

    @Override
    public synchronized void setJson(String json) throws Exception {
    }


    @Override
    public void completion() {
        super.completion();
        mClose();
    }

    @Override
    protected int getType() {
        return 8;
    }

    private void init() {

        textView = new TextView(activity);
        textView.setBackgroundColor(Color.argb(0x66,0x00,0x00,0x00));
        textView.setTextColor(Color.argb(0xcc,0xff,0xff,0xff));
        textView.setGravity(Gravity.CENTER);
        // The size is 70x35 dp converted to pixels, but the 10 margins below are raw pixels, not
        // dp.
        FrameLayout.LayoutParams param_tv_hold = new FrameLayout.LayoutParams(WindowSizeUtils.dip2px(activity, 70), WindowSizeUtils.dip2px(activity, 35));
        param_tv_hold.gravity = Gravity.RIGHT | Gravity.TOP;
        param_tv_hold.rightMargin = 10;
        param_tv_hold.topMargin = 10;
        textView.setLayoutParams(param_tv_hold);
        textView.setClickable(true);
        textView.setTextSize(12);
        textView.setText("广告");
    }

    @Override
    public void success() {
        super.success();
        // Only image ads get the label.
        if(adView!=null&&adView.isImageView()) {
            viewGroup.addView(textView);
        }
    }

    @Override
    public synchronized void close() {
        super.close();
        // The label is removed after the base close, whether or not success() added it.
        viewGroup.removeView(textView);
    }
}
