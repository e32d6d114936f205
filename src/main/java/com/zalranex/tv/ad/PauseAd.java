/*
 * Pause-screen ad that shows itself again. After a non-video ad loads, a handler message calls
 * show() once the ad's showTime in seconds has passed, and completion posts the same message at
 * once. show() and close() both clear any pending message.
 */
package com.zalranex.tv.ad;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.zalranex.tv.ad.iface.AdListener;
import com.zalranex.tv.entity.Film;
import com.zalranex.tv.utils.Manager;
import com.zalranex.tv.utils.TvbHandler;
import com.zalranex.tv.utils.TvbLog;

/**
 * 描述:暂停广告
 */
public class PauseAd extends AdImpl  implements Handler.Callback {
	
	Handler handler;
	
	public PauseAd(Manager manager, String adId, ViewGroup viewGroup, Film film, AdListener listen, boolean is_preload,int width,int heigth,String json) {
		super(manager, adId, viewGroup, film,is_preload, true,width,heigth);
		try {
			// A bad json is ignored and construction goes on.
			setJson(json);
		} catch (Exception e) {
		}
		isMute = true;
		handler = new TvbHandler(this);
		this.setListener(listen);
		requestAd();
	}

	@Override
	protected int getType() {
		 return 7;
	}
	
	@Override
	public synchronized void show() {
		handler.removeMessages(0);
		super.show();
	}
	 
	@Override
	public void completion() {
		super.completion();
		TvbLog.e("pauseAd completion");
		handler.sendEmptyMessage(0);
	}
	
	@Override
	public void success() {
		super.success();
		if(adView==null)
			return;
		long time = adView.showTime();
		if(time>0&&!adView.isVideo()){
			// For example, a showTime of 5 schedules show() 5000 ms later; a zero time or a video
			// ad schedules nothing.
			handler.sendEmptyMessageDelayed(0, time*1000);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		show();
		return true;
	}
	
	public synchronized void close() {
		super.close();
		handler.removeMessages(0);
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		mClose();
	}
	
	
}
