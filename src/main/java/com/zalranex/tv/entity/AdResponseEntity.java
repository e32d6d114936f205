/*
 * Turns the response's ads array into AdEntity objects; a missing array yields a zero-length ads
 * array rather than null.
 */
package com.zalranex.tv.entity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告请求的返回
 */
public class AdResponseEntity {
	public AdEntity[] ads;

	/**
	 * width、heigth 给没有尺寸的广告
	 */
	public void init(JSONObject jo, int width, int heigth) {
		JSONArray ja = jo.optJSONArray("ads");
		ads = new AdEntity[ja == null ? 0 : ja.length()];
		for (int i = 0; i < ads.length; i++) {
			ads[i] = new AdEntity(ja.optJSONObject(i), width, heigth);
		}
	}
}
