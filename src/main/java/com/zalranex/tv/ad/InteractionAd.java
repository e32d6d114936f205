/*
 * Loads an interactive HTML ad and a companion mini-game ad for the top activity. show() posts a
 * request to Constants.URL, takes the first returned ad and opens it in a LoadHtmlAd page. The
 * page reports back through setEvent: a jsInit event triggers a second request for game ads, whose
 * results go to the page as a six-entry JSON array, and each gameOver reports those ads one at a
 * time. close() and destroy() both set isClose so that late responses open nothing, hide the page
 * and tell the manager when the next ad may run.
 */
package com.zalranex.tv.ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.zalranex.tv.ad.iface.AdCloseListener;
import com.zalranex.tv.constants.Constants;
import com.zalranex.tv.entity.AdEntity;
import com.zalranex.tv.entity.AdResponseEntity;
import com.zalranex.tv.entity.Failed;
import com.zalranex.tv.entity.Film;
import com.zalranex.tv.http.TvbHttp;
import com.zalranex.tv.http.TvbHttpManager;
import com.zalranex.tv.http.TvbHttpStringLoadListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalranex.tv.interactions.IHtmlFunction;
import com.zalranex.tv.interactions.LoadHtmlAd;
import com.zalranex.tv.merge.IMergeAd;
import com.zalranex.tv.utils.AdUtil;
import com.zalranex.tv.utils.Manager;
import com.zalranex.tv.utils.PhoneInfoGetter;
import com.zalranex.tv.utils.TvBlackDebug;
import com.zalranex.tv.utils.TvbLog;
import com.zalranex.tv.utils.other.PhoneInfoHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 描述:  互动广告
 * </pre>
 */
public class InteractionAd extends TvbActivityImpl implements IHtmlFunction,IMergeAd {

	private final String PAGE_INDEX = "index";
	private final String PAGE_MAIN = "main";

	private static final String TAG = "InteractionAD";

	private Activity activity;
	private AdCloseListener listener;
	private AdEntity response;
	private String adId;
	private LoadHtmlAd htmlAD;
	private JSONObject filmParam;
	private Manager manager;
	/**
	 * Taken from the page's jsInit value and sent with the game-ad request; it stays -1 until
	 * then.
	 */
	private int gameType = -1;
	/**
	 * Filled only by the default branch of the type switch, and passed both to the page and to the
	 * init call.
	 */
	private String locationUrl = "";
	/**
	 * Sent to the page with every game entry; nothing in this class changes it from 0.
	 */
	private int mLotteryCount = 0;

	public AdEntity getResponse() {
		return response;
	}

	public InteractionAd(Manager manager, String adId, AdCloseListener listener, Film film ) {
		super(manager, adId);
		this.activity = manager.getTopCreate();
		this.adId = adId;
		this.manager = manager;
		this.listener = listener;
		filmParam = AdUtil.buildFilmParam(film);
	}

	@Override
	public void click() {
		if(listener!=null){
			listener.click(null);
		}
	}

	public void addTest(ViewGroup viewGroup) {
		super.addTest(viewGroup);
	}

	private boolean isShow = false;
	@Override
	public void show() {
		// Cleared so that a show after close can display again, while isShow still blocks a second
		// request as long as one is open.
		isClose = false;
		if(isShow)
			return;
		isShow = true;
		getSuspended();
	}

	/**
	 * Points into responses at the next game ad to report.
	 */
	private int index = 0;
	private AdEntity[] responses;
	private boolean isClose = false;

	private void htmlShow(String url,int type){
		htmlAD = new LoadHtmlAd(manager, this, url,type,locationUrl);
		htmlAD.show();
		//获取到广告立即上报
		response.showReport(manager);
	}

	@Override
	public void success() {
		if(listener!=null)
			listener.success(null);
	}

	@Override
	public void jump() {
		if(listener!=null)
			listener.jump();
	}

	@Override
	public void setEvent(String name,String value){
		TvbLog.e(TAG,"name=" + name + " value " + value);
		// Each gameOver reports the next game ad in order. Once index reaches the array length,
		// further events are ignored; with 3 game ads, for example, the fourth gameOver does
		// nothing.
		if("gameOver".equals(name)){
			/**
			 * 从广告列表中拿到广告请求上报结果
			 */
			if(responses!=null&&responses.length>index){
				responses[index].showReport(manager);
				index++;
			}
		}

		if(name.equals("jsInit")){//游戏广告显示
			TvbLog.e(TAG,"初始化小游戏");
			try{
				// A non-numeric value makes Integer.valueOf throw; the exception is swallowed, so
				// no game request is made.
				gameType = Integer.valueOf(value);
				getGameAd();
			}catch(Exception e){

			}
		}


		if(name.equals("show")){// 进入页面
			enterPage(value);
		}
		if(name.equals("gameStart")){// 开始游戏
		}
	}

	/**
	 * 进入页面
	 */
	private void enterPage(String name) {
		TvbLog.e(TAG, "enterPage  " + name);
		// Only the index and main pages get the init call, which carries the device id, the
		// landing URL and the main ad's placeId. The call is skipped if the page is already gone.
		if(name.equals(PAGE_INDEX) || name.equals(PAGE_MAIN)){
			String id = PhoneInfoHandler.OnlyId(activity);
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.putOpt("uuid",id);
				jsonObj.putOpt("url",locationUrl);
				jsonObj.putOpt("campaignId",response.placeId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(htmlAD!=null){
				htmlAD.requestJs("init",jsonObj.toString());
			}
		}
	}

	/**
	 * 获取互动广告
	 */
	private void getSuspended() {
		// Without a top activity nothing is requested, and the listener only gets failure().
		if(activity == null){
			onFailed(Failed.FAILED_REQUEST_PARAMS_ERROR);
			return;
		}
		TvbHttpManager httpManager = manager.getHttpManager();
		TvbHttp http = httpManager.stringPostAsynRunnable(Constants.URL, null, new TvbHttpStringLoadListener() {

			@Override
			public void starting() {
			}

			@Override
			public void loadDeafalt(String deafalt) {
				// Transport failures and empty ad lists both end here: the listener gets
				// prepare(false) and then failure().
				if(listener!=null)
					listener.prepare(false);
				onFailed(Failed.FAILED_REQUEST_OUTTIME);
			}

			@Override
			public void loaded(String string) {
				TvbLog.e(TAG, string);
				AdResponseEntity adResponseEntity = new AdResponseEntity();
				// A parse error is swallowed and leaves ads unset, which sends the response down
				// the no-data branch.
				try {
					adResponseEntity.init(new JSONObject(string),0,0);
				} catch (Exception e) {
				}
				if(adResponseEntity.ads!=null&&adResponseEntity.ads.length>0){
					// A close that happened while the request was in flight takes priority:
					// nothing is shown and prepare is not called.
					if(isClose)
						return;


					if(listener!=null)
						listener.prepare(true);

					response = adResponseEntity.ads[0];
					// The ad's interval becomes the delay that close() uses, with 15 replacing
					// zero or less; an interval of 0 therefore lets the next ad come 15000 ms
					// after close.
					nextTime = response.interval;
					if(nextTime<=0){
						nextTime = 15;
					}

					int type = response.adType;
					String url = response.adm;
					// Types 0 and 4 pass adm straight to the page. Type 11 wraps adm, escaped with
					// htmlEncode, as an image inside a minimal HTML page. Any other type also
					// records the landing page and fails if adm is empty.
					switch (type) {

					case 0:
						htmlShow(url,type);
						break;
					case 4:
						htmlShow(url,type);
						break;
					case 11:
						url = "<HTML><body bgcolor='#f3f3f3' style='padding:0; margin:0;'><div align=left style='padding:0; margin:0;'><IMG width='auto' height='auto' src='"+TextUtils.htmlEncode(url == null ? "" : url)+"'/></div></body></html>";
						htmlShow(url,type);
						break;
					default:
						locationUrl = response.landPage;
						if (url.equals("")) {
							TvBlackDebug.e(TAG, "adm地址未配置");
							onFailed(Failed.FAILED_REQUEST_SYSTEM);
							return;
						}
						htmlShow(url,type);
						break;
					}

				}else{
					if(isClose)
						return;
					loadDeafalt("没有加载到数据");
				}
			}
		});
		Map<String, String> head = new HashMap<String, String>();
		head.put("User-Agent", PhoneInfoGetter.getUA());// 设置代理名称
		// The main request passes 10 and -1 in the places where getGameAd passes 11 and gameType.
		http.setRaw(AdUtil.createReques(0, filmParam, activity, manager.getAppId(), 10, adId, 0, 0,-1,manager.getChannel()));
		http.setHead(head);
		manager.submit(http);
	}

	/**
	 * 获取小游戏广告
	 */
	private void getGameAd() {
		TvbHttpManager httpManager = manager.getHttpManager();
		TvbHttp http = httpManager.stringPostAsynRunnable(Constants.URL, null, new TvbHttpStringLoadListener() {

			@Override
			public void starting() {
			}

			@Override
			public void loadDeafalt(String deafalt) {
				if(listener!=null)
					listener.prepare(false);
				onFailed(Failed.FAILED_REQUEST_OUTTIME);
			}

			@Override
			public void loaded(String string) {
				AdResponseEntity adResponseEntity = new AdResponseEntity();
				try {
					adResponseEntity.init(new JSONObject(string),0,0);
				} catch (Exception e) {
				}
				if(adResponseEntity.ads!=null&&adResponseEntity.ads.length>0){
					if(isClose)
						return;


					responses = adResponseEntity.ads;

					htmlAD.requestJs("gameAd","");

					JSONArray jsonArray = new JSONArray();

					// Exactly six entries are always sent. A slot past the end of responses
					// throws, the exception is caught, and the slot becomes an entry with adResult
					// false, empty strings and campaignId -1; two ads, for example, give two
					// filled entries and four empty ones.
					for (int i = 0; i < 6; i++) {
						AdEntity response = null;
						try {
							response = responses[i];
						} catch (Exception e) {
						}
						boolean resultOk = true;
						if(null == response){
							resultOk = false;
						}

						JSONObject jsonObj = new JSONObject();
						try {
							jsonObj.putOpt("adResult", resultOk);
							jsonObj.putOpt("lotteryCount",mLotteryCount);
							if(resultOk){
								jsonObj.putOpt("code",response.qrCode);
								jsonObj.putOpt("name",response.title);
								jsonObj.putOpt("pic",response.adm);
								jsonObj.putOpt("campaignId",response.placeId);
							}else{
								jsonObj.putOpt("code","");
								jsonObj.putOpt("name","");
								jsonObj.putOpt("pic","");
								jsonObj.putOpt("campaignId",-1);
							}
							jsonArray.put(jsonObj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					htmlAD.requestJs("gameAd",jsonArray.toString());

				}else{
					if(isClose)
						return;
					loadDeafalt("没有加载到数据");
				}
			}
		});
		Map<String, String> head = new HashMap<String, String>();
		head.put("User-Agent", PhoneInfoGetter.getUA());// 设置代理名称
		http.setRaw(AdUtil.createReques(0, filmParam, activity, manager.getAppId(), 11, adId, 0, 0,gameType,manager.getChannel()));
		http.setHead(head);
		manager.submit(http);
	}

	@Override
	public void setJson(String json) throws Exception {}

	@Override
	public void setVisibility(int visibility) {}

	private void onFailed(Failed failed) {
		if(listener!=null)
			listener.failure();
	}

	/**
	 * Seconds between a close and the next allowed ad; once an ad loads, this is replaced by the
	 * ad's interval or by 15.
	 */
	private int nextTime = 30;
	/**
	 * Unlike close(), destroy pushes the next-ad time to Long.MAX_VALUE. The listener is told only
	 * if a page was showing. A request still in flight then opens nothing.
	 */
	public void destroy() {
		isClose = true;
		if(htmlAD!=null){
			htmlAD.hide();
			htmlAD = null;
		    if(listener!=null)
		    	listener.close();
		}
		manager.setNext(Long.MAX_VALUE);
		onDestroyed();
		manager.interactionDestory();
	}

	@Override
	public void close() {
		// A call from another thread is re-posted to the UI thread, so the hide and listener calls
		// below always run on the main thread.
		if (Thread.currentThread() != Looper.getMainLooper().getThread()){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					close();
				}
			});
			return ;
		}
		// A second close does nothing, and neither does a close after destroy.
		if(isClose)
			return;
		isShow = false;
		isClose = true;
		if(htmlAD!=null)
			htmlAD.hide();
		htmlAD = null;
	    if(listener!=null)
	    	listener.close();
	    // With the listener dropped, any callback after close, such as a late failure, reaches
	    // nobody.
	    listener = null;

		//关闭后推迟下一次广告的时间
		manager.setNext(System.currentTimeMillis() + nextTime * 1000);

		onDestroyed();
		ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	public void onCreate() {}

	@Override
	public void onStarted() {}

	@Override
	public void onResumed() {}

	@Override
	public void onPaused() {}

	@Override
	public void onStopped() {}

	@Override
	public void onSaveInstanceState(Bundle outState) {}

	@Override
	public void onDestroyed() {
		super.onDestroyed();
		TvbLog.e(TAG, "onDestroyed");
	}

	@Override
	public void onStart() {}

	@Override
	public void onResume() {}

	@Override
	public void onPause() {}

	@Override
	public void onStop() {}

	@Override
	public void onRestart() {}

	@Override
	public void onDestroy() {}

	@Override
	public boolean onTouchEvent(MotionEvent event) {return false;}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {return false;}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Keys go to the HTML page first, and only the ones it does not consume reach the
		// activity.
		if(htmlAD!=null)
			if(htmlAD.dispatchKeyEvent(event))
				return true;
		return activity.dispatchKeyEvent(event);

	}

}
