/*
 * Returns ANDROID_ID when the settings provider gives a non-empty one. Otherwise it returns a
 * random UUID, generated the first time it is needed and stored in the private tvb preferences so
 * that later calls and launches reuse it.
 */
package com.zalranex.tv.utils.other;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备唯一标识
 */
public class PhoneInfoHandler {
    private static final String PREFS = "tvb";
    private static final String KEY_UUID = "uuid";

    /**
     * ANDROID_ID；取不到时用第一次生成并保存在SharedPreferences里的UUID
     */
    public static String OnlyId(Activity activity) {
        String id = null;
        try {
            id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // 取不到就用UUID
        }
        if (!StringUtils.isEmpty(id)) {
            return id;
        }
        // The lock makes read, generate and store one step within this process, so two threads
        // cannot store different UUIDs.
        synchronized (PhoneInfoHandler.class) {
            SharedPreferences sp = activity.getApplicationContext()
                    .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String uuid = sp.getString(KEY_UUID, null);
            if (StringUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                // commit() writes synchronously, so the UUID is on disk before it is returned.
                sp.edit().putString(KEY_UUID, uuid).commit();
            }
            return uuid;
        }
    }
}
