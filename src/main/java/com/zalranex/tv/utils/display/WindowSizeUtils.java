/*
 * A single delegating helper: dip2px returns exactly what LoadHtmlAd.dip2px computes for the same
 * context and dp value.
 */
package com.zalranex.tv.utils.display;

import android.content.Context;

import com.zalranex.tv.interactions.LoadHtmlAd;

/**
 * 屏幕尺寸换算
 */
public class WindowSizeUtils {

    /**
     * dp转px，与LoadHtmlAd.dip2px相同
     */
    public static int dip2px(Context context, float dpValue) {
        return LoadHtmlAd.dip2px(context, dpValue);
    }
}
