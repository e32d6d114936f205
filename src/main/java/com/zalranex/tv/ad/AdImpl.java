/*
 * Drives one ad slot from request to removal. requestAd posts the request, keeps the first
 * returned AdEntity and builds an AdView, whose load result comes back through loaded() or
 * failed(). isShow decides whether a ready view is attached at once or waits for show(). isClose
 * is set by close(), and loaded, failed and show check it first, so a late network or image result
 * cannot re-attach the view. Listeners hear prepare first, then success or failure, and
 * notifyClose lets closeListener.close() fire at most once.
 */
package com.zalranex.tv.ad;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalranex.tv.ad.iface.AdCloseListener;
import com.zalranex.tv.ad.iface.AdListener;
import com.zalranex.tv.constants.Constants;
import com.zalranex.tv.entity.AdEntity;
import com.zalranex.tv.entity.AdResponseEntity;
import com.zalranex.tv.entity.Film;
import com.zalranex.tv.http.TvbHttp;
import com.zalranex.tv.http.TvbHttpStringLoadListener;
import com.zalranex.tv.interactions.LoadHtmlAd;
import com.zalranex.tv.merge.IMergeAd;
import com.zalranex.tv.ui.AdView;
import com.zalranex.tv.utils.AdUtil;
import com.zalranex.tv.utils.Manager;
import com.zalranex.tv.utils.PhoneInfoGetter;
import com.zalranex.tv.utils.TvbLog;
import com.zalranex.tv.utils.other.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述:开屏、补丁、中插、暂停、屏保、退出广告的基类：请求广告、显示在容器中、回调监听、跟随activity生命周期
 */
public abstract class AdImpl extends TvbActivityImpl implements IMergeAd {

	private static final String TAG = "AdImpl";
	protected ViewGroup viewGroup;
	/** 广告素材，加载完成前为null */
	protected AdView adView;
	/** 显示的广告 */
	protected AdEntity adData;
	/**
	 * Read only when the AdView is built, so a later change applies to the next request, not the
	 * current view.
	 */
	protected boolean isMute = false;
	/**
	 * Mirrors setVisibility; while false, onKeyDown ignores the select key.
	 */
	protected boolean isVisibility = true;
	protected boolean isDismiss = false;
	private Film film;
	/**
	 * Requested size, sent in the request and used as the default size for ads that carry none; 0
	 * or less means fill the container in enter().
	 */
	private int width, heigth;
	private AdListener listener;
	private AdCloseListener closeListener;
	/** 加载完成就显示 */
	private boolean isShow;
	/** 已经显示过 */
	private boolean isShown = false;
	/**
	 * Set by close() and never cleared.
	 */
	private boolean isClose = false;
	/**
	 * Shared guard for completion, mClose and reporterDismiss, so the close callback reaches the
	 * listener once.
	 */
	private boolean isCloseNotified = false;
	/** setJson 给的位置 */
	private JSONObject place;

	/**
	 * viewGroup 为null时用activity的内容区；width、heigth 为0时用容器的大小
	 */
	public AdImpl(Manager manager, String adId, ViewGroup viewGroup, Film film, boolean isPreload, boolean flag,
			int width, int heigth) {
		super(manager, adId);
		// Without a container the ad overlays the activity's whole content frame.
		this.viewGroup = viewGroup != null ? viewGroup : (ViewGroup) activity.findViewById(android.R.id.content);
		this.film = film;
		// A preload only loads; the view stays off screen until show() sets isShow.
		this.isShow = !isPreload;
		this.width = width;
		this.heigth = heigth;
	}

	protected void requestAd() {
		TvbHttp http = manager.getHttpManager().stringPostAsynRunnable(Constants.URL, null, new TvbHttpStringLoadListener() {

			@Override
			public void starting() {
			}

			@Override
			public void loadDeafalt(String deafalt) {
				TvbLog.e(TAG, deafalt);
				failed();
			}

			@Override
			public void loaded(String string) {
				AdResponseEntity adResponseEntity = new AdResponseEntity();
				try {
					// If the body is not valid JSON the JSONObject constructor throws before init
					// runs, ads stays null and the branch below reports failure.
					adResponseEntity.init(new JSONObject(string), width, heigth);
				} catch (Exception e) {
				}
				if (adResponseEntity.ads == null || adResponseEntity.ads.length == 0) {
					failed();
				} else if (!isClose) {
					adData = adResponseEntity.ads[0];
					// The AdView reports back through loaded() or failed(); for video it calls
					// loaded() from inside its own constructor.
					new AdView(activity, AdImpl.this, adData, isMute);
				}
			}
		});
		Map<String, String> head = new HashMap<String, String>();
		head.put("User-Agent", PhoneInfoGetter.getUA());
		// The raw body replaces form parameters, which is why params is null above.
		http.setRaw(AdUtil.createReques(getFlowTag(), AdUtil.buildFilmParam(film), activity, manager.getAppId(),
				getType(), adId, width, heigth, -1, manager.getChannel()));
		http.setHead(head);
		manager.submit(http);
	}

	/**
	 * AdView 的素材加载完成
	 */
	public void loaded(AdView view) {
		// Material that finishes loading after close() must not re-enter the container.
		if (isClose)
			return;
		adView = view;
		prepare(true);
		// a merge ad may have shown it from prepare()
		if (isShow && !isClose && adView.getParent() == null)
			showAd();
	}

	/**
	 * 没有广告或素材加载失败
	 */
	public void failed() {
		if (isClose)
			return;
		prepare(false);
		if (listener != null)
			listener.failure();
		if (closeListener != null)
			closeListener.failure();
	}

	private void prepare(boolean isCanUse) {
		if (listener != null)
			listener.prepare(isCanUse);
		if (closeListener != null)
			closeListener.prepare(isCanUse);
	}

	@Override
	public synchronized void show() {
		if (isClose)
			return;
		isShow = true;
		if (adView == null)
			return;
		if (isShown && isRefresh()) {
			exit(adView);
			adView = null;
			requestAd();
			return;
		}
		showAd();
	}

	private void showAd() {
		// Adding a child that already has a parent throws, so a view a merge ad attached is left
		// in place.
		if (adView.getParent() == null)
			enter(adView);
		isShown = true;
		success();
	}

	public void success() {
		// Fires the show-tracking URLs each time the ad is shown.
		adData.showReport(manager);
		if (listener != null)
			listener.success(adData.title);
		if (closeListener != null)
			closeListener.success(adData.title);
	}

	/**
	 * 播放结束，广告还在
	 */
	public void completion() {
		// The end of a video only notifies; the view stays in the container until close().
		notifyClose();
	}

	@Override
	public synchronized void close() {
		// Set before removing the view so that callbacks arriving afterwards return early.
		isClose = true;
		if (adView != null) {
			adView.paused();
			exit(adView);
		}
		// Unregisters from the lifecycle callback and hands the window callback back to the
		// activity.
		super.onDestroyed();
	}

	public void mClose() {
		// Unlike close(), this also tells closeListener the ad is gone.
		close();
		notifyClose();
	}

	private void notifyClose() {
		if (isCloseNotified)
			return;
		isCloseNotified = true;
		if (closeListener != null)
			closeListener.close();
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public void setCloseListener(AdCloseListener closeListener) {
		this.closeListener = closeListener;
	}

	public void setText(String text) {
		if (adView != null)
			adView.setText(text);
	}

	public void setTextVisibility(int visibility) {
		if (adView != null)
			adView.setTextVisibility(visibility);
	}

	@Override
	public void setVisibility(int visibility) {
		// Only VISIBLE counts; INVISIBLE and GONE both turn off the select-key click.
		isVisibility = visibility == View.VISIBLE;
		if (adView != null)
			adView.setVisibility(visibility);
	}

	/**
	 * 广告在容器中的位置：{"x":0,"y":0,"width":640,"height":360}，没有的项用默认值
	 */
	@Override
	public synchronized void setJson(String json) throws Exception {
		// A parse error throws before place changes, keeping the old placement; a view already on
		// screen is removed and added again so the new margins and size apply.
		place = new JSONObject(json);
		if (adView != null && adView.getParent() != null) {
			exit(adView);
			enter(adView);
		}
	}

	/**
	 * 显示中的广告有落地页时，确定键为点击
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false lets dispatchKeyEvent pass the key on to the activity.
		if ((keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) || adView == null
				|| adView.getParent() == null || !isVisibility || StringUtils.isEmpty(adData.landPage))
			return false;
		adData.clickReport(manager);
		LoadHtmlAd.showWeb(manager, activity, adData);
		if (listener != null) {
			listener.click(adData.title);
			listener.jump();
		}
		if (closeListener != null) {
			closeListener.click(adData.title);
			closeListener.jump();
		}
		return true;
	}

	/**
	 * 跳过广告
	 */
	public void reporterDismiss() {
		// adData must already exist, so this is only valid after an ad has loaded.
		adData.skipReport(manager);
		notifyClose();
	}

	/**
	 * Subclasses return false to show the same view again instead of fetching a new ad.
	 */
	protected boolean isRefresh() {
		return true;
	}

	/**
	 * Sent as ad_type in the request body.
	 */
	protected abstract int getType();

	protected int getFlowTag() {
		return 0;
	}

	protected void enter(AdView adView) {
		// Example: width 0 with no place gives MATCH_PARENT; place {"width":640} gives 640
		// whatever the constructor received.
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(size("width", width), size("height", heigth));
		if (place != null) {
			// optInt gives 0 for a missing x or y.
			params.leftMargin = place.optInt("x");
			params.topMargin = place.optInt("y");
		}
		viewGroup.addView(adView, params);
	}

	private int size(String name, int value) {
		if (place != null && place.has(name))
			return place.optInt(name);
		return value > 0 ? value : ViewGroup.LayoutParams.MATCH_PARENT;
	}

	protected void exit(AdView adView) {
		viewGroup.removeView(adView);
	}

	@Override
	public void onStarted() {
	}

	@Override
	public void onResumed() {
		onResume();
	}

	@Override
	public void onPaused() {
		onPause();
	}

	@Override
	public void onStopped() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onDestroyed() {
		// Activity destruction closes the ad; close() itself calls the base onDestroyed.
		close();
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
		// Restarts video playback; image views ignore it.
		if (adView != null)
			adView.resumed();
	}

	@Override
	public void onPause() {
		if (adView != null)
			adView.paused();
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onDestroy() {
		close();
	}
}
