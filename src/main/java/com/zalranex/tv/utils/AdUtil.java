/*
 * Builds the request body. buildFilmParam wraps a Film as JSON, and createReques puts together the
 * slot, type, device, app, size, channel and film data, then passes the JSON string through
 * TvBlackAdWebHandler.des3Encode. createReques returns an empty string on any exception, and
 * AdImpl still posts that as the body.
 */
package com.zalranex.tv.utils;

import android.app.Activity;

import com.zalranex.tv.entity.Film;
import com.zalranex.tv.utils.http.TvBlackAdWebHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告请求参数
 */
public class AdUtil {
    private static final String TAG = "AdUtil";

    /**
     * 影片参数，film为null时返回null
     */
    public static JSONObject buildFilmParam(Film film) {
        if (film == null) {
            return null;
        }
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", film.id);
            jo.put("name", film.name);
            jo.put("type", film.type);
        } catch (JSONException e) {
            // put只在key为null时抛出，这里不会发生
        }
        return jo;
    }

    /**
     * 生成加密后的广告请求体，出错时返回空串
     */
    public static String createReques(int flowTag, JSONObject film, Activity activity, String appId,
                                      int adType, String adId, int width, int heigth, int gameType,
                                      String channel) {
        String body = "";
        try {
            JSONObject m = new JSONObject();
            m.put("id", "0");
            m.put("uuid", "");
            m.put("sdkVersion", "android2.3.2.0");
            m.put("adLocationID", adId);
            m.put("ad_type", adType);
            m.put("device", RequestParamUtils.buildDeviceParam(activity));
            m.put("app", RequestParamUtils.buildAppParam(activity, appId));
            m.put("test", 0);
            m.put("is_tail", 0);
            m.put("flow_tag", flowTag);
            // With org.json, putting null removes the key, so a missing film leaves no film field
            // in the request.
            m.put("film", film);
            // Width and height are sent as given, 0 included.
            m.put("width", width);
            m.put("height", heigth);
            m.put("game_type", gameType);
            m.put("channel", channel);
            body = m.toString();
            TvbLog.e(TAG, "加密前");
            TvbLog.e(TAG, body);
            body = TvBlackAdWebHandler.des3Encode(body);
            TvbLog.e(TAG, "加密后");
            TvbLog.e(TAG, body);
            return body;
        } catch (Exception e) {
            return "";
        }
    }
}
