/*
 * Opens a URL in whichever app handles ACTION_VIEW for it, and reports success as a boolean
 * instead of throwing.
 */
package com.zalranex.tv.utils.other;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 启动第三方应用
 */
public class ThirdAppStarter {

    /**
     * 用外部浏览器打开url
     *
     * @return 没有应用能打开或启动失败时返回false
     */
    public static boolean startBrowser(Activity activity, String url) {
        if (activity == null || StringUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Checking resolveActivity first returns false instead of throwing
            // ActivityNotFoundException, and the catch covers other start failures.
            if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
                return false;
            }
            // Started from an activity, so no new-task flag is needed.
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
