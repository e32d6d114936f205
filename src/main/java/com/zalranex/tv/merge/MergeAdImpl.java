/*
 * Requests a list of ad platforms from a merge endpoint as soon as it is built, then tries the
 * entries in order until one reports that its ad can be used. If the request fails or the list is
 * empty, it builds the default ad for the slot instead. Lifecycle state, pending json and a
 * pending show are stored and replayed into whichever ad becomes current. Callbacks from platform
 * ads arrive through forwardListener and are passed on to the close listener and the request
 * listener. close() releases every reference.
 */
package com.zalranex.tv.merge;

import android.app.Activity;
import android.view.ViewGroup;

import com.zalranex.tv.ad.iface.AdClose;
import com.zalranex.tv.ad.iface.AdCloseListener;
import com.zalranex.tv.ad.iface.AdListener;
import com.zalranex.tv.constants.Constants;
import com.zalranex.tv.entity.Film;
import com.zalranex.tv.entity.MergeAdEntity;
import com.zalranex.tv.http.TvbHttp;
import com.zalranex.tv.http.TvbHttpStringLoadListener;
import com.zalranex.tv.utils.AdUtil;
import com.zalranex.tv.utils.Manager;
import com.zalranex.tv.utils.PhoneInfoGetter;
import com.zalranex.tv.utils.RequestParamUtils;
import com.zalranex.tv.utils.TvbLog;
import com.zalranex.tv.utils.http.TvBlackAdWebHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MergeAdImpl implements IMergeAd, AdClose, TvbHttpStringLoadListener {

	private static final String TAG = "MergeAdImpl";
	/** 合并广告接口 */
	private IMergeAd mergeAd;
	/**
	 * Supplies the ad factories, the HTTP manager and the app id; it is set to null by close().
	 */
	private Manager manager;
	/** 广告关闭监听 */
	private AdCloseListener closeListener;
	/** 广告请求系列监听 */
	private AdListener listener;
	/** 任务栈 */
	private List<MergeAdEntity> entries;
	/** 正在产生mergeAd */
	private IMergeAd loadMergeAd;
	/** 要播放的接口 */
	private MergeAdEntity mergeADEntity;
	/** 广告类型 */
	private int adType;
	/** 请求参数中的广告类型 */
	private int requestAdType;
	/** 广告名称 */
	private String AdName;
	private Activity activity;
	private ViewGroup viewGroup;
	private Film film;
	/** film参数 */
	private JSONObject filmParam;
	/**
	 * Request body built once in init and sent as the raw POST body.
	 */
	private String param;
	/**
	 * Sent as adLocationID in the request and passed to every ad factory.
	 */
	private String adId;
	/** 是否已经显示 */
	private boolean isShow = false;
	/** 是否已加载默认广告或已无可加载的平台 */
	private boolean isLoad = false;
	/** 是否提前加载 */
	private boolean isPreload;
	/**
	 * Held only while there is no current ad; setMergeAd passes it on when an ad arrives.
	 */
	private String json;
	/** 交给平台广告的监听，回调转给本类 */
	private AdCloseListener forwardListener;
	/** 0 created 1 start 2 resume 3 pause 4 stop 5 restart 6 destroy */
	private int activityState = 0;
	/**
	 * Chooses flow_tag in the request and is passed only to the patch ad factory.
	 */
	private int tag = 0;

	/**
	 * 根据广告类型创建广告
	 */
	private IMergeAd createTvBlackAd(MergeAdEntity mergeADEntity) {
		// The factory is chosen by adType, not by the entry. Type 5 takes no container and no
		// preload flag. Unknown types throw. After close() there is no manager, so an answer that
		// arrives late creates nothing.
		IMergeAd mergeAd = null;
		if (manager == null)
			return mergeAd;
		switch (adType) {
		case 0:
			mergeAd = manager
					.splashAd(adId, viewGroup, forwardListener, isPreload);
			break;
		case 1:
			mergeAd = manager.patchAd(adId, viewGroup, film, forwardListener,
					isPreload, tag);
			break;
		case 2:
			mergeAd = manager.screenAd(adId, viewGroup, forwardListener, isPreload);
			break;
		case 3:
			mergeAd = manager.pauseAd(adId, viewGroup, film, forwardListener,
					isPreload);
			break;
		case 4:
			mergeAd = manager
					.quitAd(adId, viewGroup, film, forwardListener, isPreload);
			break;
		case 5:
			mergeAd = manager.interactionAd(adId, forwardListener, film);
			// the interaction ad asks for its ad only when shown
			if (mergeAd != null)
				mergeAd.show();
			break;
		case 6:
			mergeAd = manager.contentAd(adId, viewGroup, forwardListener, isPreload);
			break;
		case 7:
			mergeAd = manager
					.appQuitAd(adId, viewGroup, forwardListener, isPreload);
			break;
		case 8:
			mergeAd = manager.plaqueAd(adId, viewGroup, film, forwardListener,
					isPreload);
			break;
		default:
			throw new RuntimeException("广告类型错误，没有广告类型" + adType);
		}
		return mergeAd;
	}

	/**
	 * The order matters: lifecycle state is replayed first, then json, then show, so the ad is in
	 * the activity's state before it receives data or is shown.
	 */
	private synchronized void setMergeAd(IMergeAd mergeAd) {
		this.mergeAd = mergeAd;
		if (adIsEmpty())
			return;
		setState();
		if (json != null) {
			try {
				mergeAd.setJson(json);
			} catch (Exception e) {
				// A format error here is thrown, while setJson on an existing ad only prints it.
				throw new RuntimeException("请查看json格式是否正确");
			}
		}
		if (isShow)
			mergeAd.show();
	}

	public void setCloseListener(AdCloseListener closeListener) {
		this.closeListener = closeListener;
	}

	/**
	 * 设置广告请求左右监听器，广告上缓冲成功、缓冲失败、点击
	 */
	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Only the latest recorded state is replayed, not the sequence; after onCreate, onStart and
	 * onResume, a late ad gets only onResume.
	 */
	private synchronized void setState() {
		if (adIsEmpty())
			return;
		switch (activityState) {
		case 0:
			mergeAd.onCreate();
			break;
		case 1:
			mergeAd.onStart();
			break;
		case 2:
			mergeAd.onResume();
			break;
		case 3:
			mergeAd.onPause();
			break;
		case 4:
			mergeAd.onStop();
			break;
		case 5:
			mergeAd.onRestart();
			break;
		case 6:
			mergeAd.onDestroy();
			break;
		default:
			throw new RuntimeException("activity 状态码错误，没有这个状态码" + activityState);
		}

	}

	/**
	 * M启动广告，会进行HTTP请求，有可能直接加载广告，有可能加载默认广告
	 * 
	 * @param manager
	 *            管理类
	 * @param viewGroup
	 *            广告存放的容器
	 * @param film
	 *            电影类
	 * @param isPreload
	 *            是否提前加载
	 * @param adType
	 *            广告类型依次开屏、影前、屏保、暂停、内容退出、悬浮小游戏、悬浮内容、应用退出、中插
	 */
	public MergeAdImpl(Manager manager, Activity activity, ViewGroup viewGroup,
			Film film, boolean isPreload, int adType, String adId, int tag) {
		this.tag = tag;
		// Construction sends the configuration request at once, so this object starts loading as
		// soon as it exists.
		init(manager, activity, viewGroup, film, isPreload, adType, adId);
	}

	private void init(Manager manager, Activity activity, ViewGroup viewGroup,
			Film film, boolean isPreload, int adType, String adId) {
		// Throws before anything else, because the user agent, read from a WebView, and the
		// request parameters all need the activity.
		if (activity == null)
			throw new RuntimeException("没有宿主activity");
		PhoneInfoGetter.setUA(activity);
		this.manager = manager;
		this.activity = activity;
		this.viewGroup = viewGroup;
		TvbLog.e(TAG, "adType=" + adType);
		this.film = film;
		this.isPreload = isPreload;
		this.adType = adType;
		// Both lookups throw for an adType outside 0 to 8, so a bad type stops construction before
		// any request is sent.
		requestAdType = getRequestAdType();
		AdName = adType2AdName();
		filmParam = AdUtil.buildFilmParam(film);
		this.adId = adId;
		param = createParams();
		Map<String, String> head = new HashMap<String, String>();
		head.put("Content-Type", "application/json");
		head.put("User-Agent", PhoneInfoGetter.getUA());
		// The POST goes to Constants.MERGE_URL with this object as its load listener, and the
		// encoded body is set as raw content.
		TvbHttp http = manager.getHttpManager().stringPostAsynRunnable(
				Constants.MERGE_URL, null, this);
		http.setRaw(param);
		http.setHead(head);
		manager.submit(http);

		// A platform's close is routed to mClose rather than close(), so a platform closing its
		// own ad notifies listeners without tearing down this object.
		forwardListener = new AdCloseListener() {

			@Override
			public void success(String adName) {
				MergeAdImpl.this.success(adName);
			}

			@Override
			public void prepare(boolean isCanUse) {
				MergeAdImpl.this.prepare(isCanUse);
			}

			@Override
			public void failure() {
				MergeAdImpl.this.failure();
			}

			@Override
			public void click(String adName) {
				MergeAdImpl.this.click(adName);
			}

			@Override
			public void close() {
				MergeAdImpl.this.mClose();
			}

			@Override
			public void jump() {
				MergeAdImpl.this.jump();

			}

		};

	}

	/**
	 * Maps the slot type to the type code used in the request; for example, adType 3 sends 7.
	 * Types 1 and 8 both send 6.
	 */
	private int getRequestAdType() {
		switch (adType) {
		case 0:
			return 2;
		case 1:
			return 6;
		case 2:
			return 5;
		case 3:
			return 7;
		case 4:
			return 8;
		case 5:
			return 11;
		case 6:
			return 10;
		case 7:
			return 9;
		case 8:
			return 6;
		default:
			throw new RuntimeException("广告类型错误，没有广告类型" + adType);
		}
	}

	// 创建json请求参数
	private String createParams() {
		String body = "";
		try {
			JSONObject m = new JSONObject();
			m.put("id", "0");
			m.put("uuid", "");
			m.put("sdkVersion", "android2.3.2.0");
			m.put("adLocationID", adId);
			m.put("ad_type", requestAdType);
			m.put("device", RequestParamUtils.buildDeviceParam(activity));
			m.put("app", RequestParamUtils.buildAppParam(activity, manager.getAppId()));
			m.put("test", 0);
			m.put("is_tail", 0);
			// tag 1 gives 3, tag 2 gives 2, and 0 or any other value gives 0.
			m.put("flow_tag", tag == 0 ? 0 : (tag == 1 ? 3 : (tag == 2 ? 2 : 0)));
			m.put("film", filmParam);
			body = m.toString();
			TvbLog.e(TAG, "加密前");
			TvbLog.e(TAG, body);
			// Only a non-empty object is encoded by des3Encode; if anything throws, an empty
			// string is returned and becomes the request body.
			if (body != null && !"".equals(body) && !"{}".equals(body)) {
				body = TvBlackAdWebHandler.des3Encode(body);
				TvbLog.e(TAG, "加密后");
				TvbLog.e(TAG, body);
			}
			return body;
		} catch (Exception e) {
			return "";
		}

	}

	/**
	 * 根据广告类型获得广告名称
	 */
	private String adType2AdName() {
		switch (adType) {
		case 0:
			return "开屏广告";
		case 1:
			return "影前广告";
		case 2:
			return "屏保广告";
		case 3:
			return "暂停广告";
		case 4:
			return "内容退出广告";
		case 5:
			return "悬浮小游戏广告";
		case 6:
			return "悬浮内容广告";
		case 7:
			return "应用退出广告";
		case 8:
			return "中插广告";
		default:
			throw new RuntimeException("广告类型错误，没有广告类型" + adType);
		}
	}

	/**
	 * 关闭广告
	 */
	@Override
	public synchronized void close() {
		// Both the current ad and one still being tried are closed before all references are
		// cleared.
		if (!adIsEmpty())
			mergeAd.close();
		// a platform ad still loading is closed too, so it does not show itself after close
		if (loadMergeAd != null)
			loadMergeAd.close();
		isShow = false;
		mergeAd = null;
		loadMergeAd = null;
		closeListener = null;
		listener = null;
		json = null;
		// Without a manager, createTvBlackAd returns null, so a reply or callback arriving after
		// close builds no new ad.
		manager = null;
		activity = null;
		adId = null;
		viewGroup = null;
		film = null;
		param = null;
		filmParam = null;
		entries = null;
		mergeADEntity = null;

	}

	@Override
	public synchronized void show() {
		if (!adIsEmpty())
			mergeAd.show();
		// The flag is kept so that an ad which becomes current later is shown by setMergeAd.
		isShow = true;
		responseShow(mergeADEntity);
	}

	/**
	 * 这个方法调用与否与当前广告位加载完成无关。
	 */
	@Override
	public synchronized void setJson(String json) {
		// Before any ad is current, the json is only stored; once an ad exists it goes straight to
		// that ad and is not stored.
		if (!adIsEmpty())
			try {
				mergeAd.setJson(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		else
			this.json = json;
	}

	@Override
	public void setVisibility(int visibility) {
		if (!adIsEmpty())
			mergeAd.setVisibility(visibility);
	}

	@Override
	public void onCreate() {
		// Each lifecycle method records its state code even without an ad, so setState can replay
		// it later.
		activityState = 0;
		if (!adIsEmpty())
			mergeAd.onCreate();
	}

	@Override
	public void onStart() {
		activityState = 1;
		if (!adIsEmpty())
			mergeAd.onStart();
	}

	@Override
	public void onResume() {
		activityState = 2;
		if (!adIsEmpty())
			mergeAd.onResume();
	}

	@Override
	public void onPause() {
		activityState = 3;
		if (!adIsEmpty())
			mergeAd.onPause();
	}

	@Override
	public void onStop() {
		activityState = 4;
		if (!adIsEmpty())
			mergeAd.onStop();
	}

	@Override
	public void onRestart() {
		activityState = 5;
		if (!adIsEmpty())
			mergeAd.onRestart();
	}

	@Override
	public void onDestroy() {
		activityState = 6;
		if (!adIsEmpty())
			mergeAd.onDestroy();
	}

	/**
	 * 转发成功回调
	 */
	public void success(String adName) {
		// Each callback goes to the close listener first, then to the request listener; a listener
		// that is null is skipped.
		if (!closeListenIsEmpty())
			closeListener.success(adName);
		if (!listenIsEmpty())
			listener.success(adName);
	}

	public void failure() {
		if (!closeListenIsEmpty())
			closeListener.failure();
		if (!listenIsEmpty())
			listener.failure();
	}

	public void click(String adName) {
		if (!closeListenIsEmpty())
			closeListener.click(adName);
		if (!listenIsEmpty())
			listener.click(adName);
	}

	/**
	 * 正在加载的平台不可用时尝试下一个平台，可用时设为当前广告，然后通知监听。
	 */
	public void prepare(boolean isCanUse) {
		// While platforms are still being tried, an unusable result moves on to the next entry
		// without notifying anyone. A usable one becomes the current ad. After a default ad or an
		// empty list, isLoad is true, so the result is only passed on.
		if (!isLoad) {
			if (!isCanUse) {
				createAd();
				return;
			}
			setMergeAd(loadMergeAd);
			loadMergeAd = null;
		}
		if (!closeListenIsEmpty())
			closeListener.prepare(isCanUse);
		if (!listenIsEmpty())
			listener.prepare(isCanUse);
		responseLoaded(mergeADEntity);
	}

	/**
	 * Only the close listener hears of a close; the request listener has no close callback here.
	 */
	public void mClose() {
		if (!closeListenIsEmpty())
			closeListener.close();
	}

	private boolean closeListenIsEmpty() {
		return closeListener == null;
	}

	private boolean listenIsEmpty() {
		return listener == null;
	}

	private boolean adIsEmpty() {
		return mergeAd == null;
	}

	private boolean adEntryIsEmpty() {
		return mergeADEntity == null;
	}

	private boolean adEntriesIsEmpty() {
		return entries == null || entries.size() == 0;
	}

	public void starting() {
		TvbLog.e(TAG, "聚合sdk正在请求配置信息，请稍后");

	}

	/**
	 * 获取平台失败，这个时候就应该加载聚合平台默认设置平台
	 */
	public synchronized void loadDeafalt(String deafalt) {
		// Marks loading as finished so that the default ad's prepare result is passed straight to
		// the listeners.
		TvbLog.e(TAG, "聚合sdk请求配置信息失败，失败的原因是：" + deafalt);
		isLoad = true;
		setMergeAd(createTvBlackAd(null));
	}

	/**
	 * 获得广告平台信息,准备开始加载任务栈中的平台
	 */
	public synchronized void loaded(String string) {
		TvbLog.e(TAG, "聚合sdk请求配置信息成功，配置信息是" + string);
		try {
			JSONObject jo = new JSONObject(string);
			// The code arrives as a string; a non-numeric value or a missing key goes to the catch
			// and loads the default ad.
			int code = Integer.valueOf(jo.getString("code"));
			if (code == 0) {
				JSONArray ja = jo.getJSONArray("data");
				int len = ja.length();
				if (len > 0) {
					entries = new ArrayList<MergeAdEntity>();
					for (int i = 0; i < len; i++) {
						entries.add(MergeAdEntity.JsonObject2AdEntry(ja
								.getJSONObject(i)));
					}
					createAd();
				} else {
					loadDeafalt("没有暂时的内容");
				}
			} else {
				loadDeafalt(jo.getString("message"));
			}
		} catch (Exception e) {
			// Any parse failure, including a missing data array, ends in the default ad.
			loadDeafalt(e == null ? "错误信息不详" : e.getMessage());
		}
	}

	private synchronized void createAd() {
		// When no entry is left, listeners receive prepare(false), and failure() as well if show()
		// was already called.
		if (adEntriesIsEmpty()) {
			TvbLog.e(TAG, "没有一个平台有广告");
			isLoad = true;
			prepare(false);
			if (isShow)
				failure();
			return;
		}
		// Entries are used from the front and removed, so each platform is tried at most once.
		mergeADEntity = entries.get(0);
		entries.remove(0);
		// A null entry is skipped by recursing to the next one.
		if (mergeADEntity == null) {
			createAd();
			return;
		}
		// Clearing isLoad lets prepare from the new entry either advance the queue or install the
		// ad.
		isLoad = false;
		// Only source 0 builds an ad through this class's factories; sources 1 and 2 go to their
		// own builders.
		if (mergeADEntity.source == 0) {
			loadMergeAd = createTvBlackAd(mergeADEntity);
		} else if (mergeADEntity.source == 1) {
			loadMergeAd = createTencent(mergeADEntity);
		} else if (mergeADEntity.source == 2) {
			loadMergeAd = createXimi(mergeADEntity);
		}
		responseLoad(mergeADEntity);
	}

	/** 广告加载缓冲 */
	private void responseLoad(MergeAdEntity mergeAdEntity) {
	}

	/** 广告显示 */
	private void responseShow(MergeAdEntity mergeAdEntity) {

	}

	/** 广告能用 */
	private void responseLoaded(MergeAdEntity mergeAdEntity) {
	}


	private IMergeAd createXimi(MergeAdEntity mergeADEntity) {
		return null;
	}

	private IMergeAd createTencent(MergeAdEntity mergeADEntity) {
		return null;
	}

	/**
	 * A jump is forwarded to both listeners in the same order as the other callbacks.
	 */
	public void jump() {
		if (!closeListenIsEmpty())
			closeListener.jump();
		if (!listenIsEmpty())
			listener.jump();
	}
}
