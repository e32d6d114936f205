/*
 * Caches the system WebView's user agent in a static field and reads the screen's pixel size from
 * an activity's resources. getUA() returns the empty string until setUA() has run once.
 */
package com.zalranex.tv.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.webkit.WebView;

/**
 * 设备信息：浏览器UA和屏幕尺寸
 */
public class PhoneInfoGetter {
    /** setUA()取到的UA，未设置时为空串 */
    private static volatile String ua = "";

    /**
     * 用系统WebView取UA并保存，需在UI线程调用
     */
    public static void setUA(Activity activity) {
        // The temporary WebView exists only to read its settings, and finally destroys it even if
        // reading throws.
        WebView webView = new WebView(activity);
        try {
            String agent = webView.getSettings().getUserAgentString();
            ua = agent == null ? "" : agent;
        } finally {
            webView.destroy();
        }
    }

    public static String getUA() {
        return ua;
    }

    /**
     * @return {宽像素, 高像素}
     */
    public static int[] getDisplayMetrics(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
