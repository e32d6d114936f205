/*
 * Builds the two JSON objects an ad request carries: a device object from PhoneInfoHandler,
 * PhoneInfoGetter and Build fields, and an app object from the package manager. Missing data
 * leaves a value empty instead of failing. ua stays empty until PhoneInfoGetter.setUA() has run,
 * and version stays empty when the package info or its versionName is missing.
 */
package com.zalranex.tv.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zalranex.tv.utils.other.PhoneInfoHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告请求里的设备和应用参数
 */
public class RequestParamUtils {

    /**
     * 设备参数：id、ua、系统、型号、厂商、屏幕宽高
     */
    public static JSONObject buildDeviceParam(Activity activity) throws JSONException {
        int[] wh = PhoneInfoGetter.getDisplayMetrics(activity);
        JSONObject device = new JSONObject();
        // When ANDROID_ID is unavailable, this call may generate a UUID and write it to
        // SharedPreferences on the calling thread.
        device.put("id", PhoneInfoHandler.OnlyId(activity));
        device.put("ua", PhoneInfoGetter.getUA());
        device.put("os", "android");
        device.put("osv", Build.VERSION.RELEASE);
        device.put("model", Build.MODEL);
        device.put("make", Build.MANUFACTURER);
        // Raw pixels with width first, as getDisplayMetrics() returns them, e.g. 1920 and 1080 on
        // a landscape 1080p screen.
        device.put("width", wh[0]);
        device.put("height", wh[1]);
        return device;
    }

    /**
     * 应用参数：app_id、包名、版本名
     */
    public static JSONObject buildAppParam(Activity activity, String appId) throws JSONException {
        String packageName = activity.getPackageName();
        String version = "";
        try {
            // Flags 0 asks for no extra package data; only versionName is read.
            PackageInfo info = activity.getPackageManager().getPackageInfo(packageName, 0);
            if (info != null && info.versionName != null) {
                version = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 取不到版本就留空
        }
        JSONObject app = new JSONObject();
        app.put("app_id", appId);
        app.put("package", packageName);
        app.put("version", version);
        return app;
    }
}
