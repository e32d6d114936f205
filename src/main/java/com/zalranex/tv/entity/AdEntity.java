/*
 * One ad parsed from response JSON. The fields are read with opt getters, so missing keys give 0
 * or an empty string, and width and heigth fall back to the requested size. The three tracking URL
 * arrays stay private; showReport, clickReport and skipReport each POST to every URL in their
 * array, log failures and ignore responses.
 */
package com.zalranex.tv.entity;

import com.zalranex.tv.http.TvbHttpStringLoadListener;
import com.zalranex.tv.utils.Manager;
import com.zalranex.tv.utils.TvbLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一条广告：adType 0 图片，1 视频，4 网页内容，6 网页地址，11 网页包裹的图片
 */
public class AdEntity {
	public int adType;
	public String adm;
	public int width;
	public int heigth;
	public int showTime;
	public int skipTime;
	public int interval;
	public String landPage;
	public int clickType;
	public int placeId;
	public String qrCode;
	public String title;
	private JSONArray showReport, clickReport, skipReport;

	AdEntity(JSONObject jo, int width, int heigth) {
		adType = jo.optInt("adType");
		adm = jo.optString("adm");
		this.width = jo.optInt("width", width);
		// Reads the key spelled heigth; for example {"width":300} with a 640x360 request gives
		// 300x360.
		this.heigth = jo.optInt("heigth", heigth);
		showTime = jo.optInt("showTime");
		skipTime = jo.optInt("skipTime");
		interval = jo.optInt("interval");
		landPage = jo.optString("landPage");
		clickType = jo.optInt("clickType");
		placeId = jo.optInt("placeId");
		qrCode = jo.optString("qrCode");
		title = jo.optString("title");
		showReport = jo.optJSONArray("showReport");
		clickReport = jo.optJSONArray("clickReport");
		skipReport = jo.optJSONArray("skipReport");
	}

	/** 广告的秒数 */
	public int getTime() {
		return showTime;
	}

	public void showReport(Manager manager) {
		report(manager, showReport);
	}

	public void clickReport(Manager manager) {
		report(manager, clickReport);
	}

	public void skipReport(Manager manager) {
		report(manager, skipReport);
	}

	private void report(Manager manager, JSONArray urls) {
		// A missing array is null, so the loop runs zero times.
		for (int i = 0; urls != null && i < urls.length(); i++) {
			// Each URL is posted with no params and no raw body, so the body is empty; nothing is
			// retried.
			manager.submit(manager.getHttpManager().stringPostAsynRunnable(urls.optString(i), null,
					new TvbHttpStringLoadListener() {
						@Override
						public void starting() {
						}

						@Override
						public void loadDeafalt(String deafalt) {
							TvbLog.e("report", deafalt);
						}

						@Override
						public void loaded(String string) {
						}
					}));
		}
	}
}
