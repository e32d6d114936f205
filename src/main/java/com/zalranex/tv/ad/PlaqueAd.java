/*
 * Mid-screen ad with a visible countdown: once it loads, the ad's time is shown as seconds
 * remaining and drops by one on each visible TvbTime callback. At zero, completion stops the
 * timer, clears the text and closes the ad. The tag is handled the same way as in PatchAd.
 */
package com.zalranex.tv.ad;

import android.view.View;
import android.view.ViewGroup;

import com.zalranex.tv.ad.iface.AdCloseListener;
import com.zalranex.tv.entity.Film;
import com.zalranex.tv.utils.Manager;
import com.zalranex.tv.utils.TvbLog;
import com.zalranex.tv.utils.TvbTime;

/**
 * 描述:中间部位广告
 */
public class PlaqueAd extends AdImpl implements TvbTime.Listener {
	
	private static final String TAG = "PatchAD";
	private TvbTime tvbTime;
	private long time ;
	private int tag = 0;
	
	public PlaqueAd(Manager manager, String adId, ViewGroup viewGroup, Film film, AdCloseListener listen, boolean is_preload,int tag,int width,int heigth) {
		super(manager, adId, viewGroup, film,is_preload, tag!=1&&tag!=2&&tag!=3,width,heigth);
		if (tag == 0) {
			this.tag = 0;
		} else if (tag == 1) {
			this.tag = 3;
		}else if(tag == 2){
			this.tag = 2;
		}else{
			this.tag = 0;
		}
		this.setCloseListener(listen);
		requestAd();
	}
	
	@Override
	protected int getFlowTag() {
		return tag;
	}



	@Override
	synchronized public void setJson(String json) throws Exception {
		
	}
	
	
	@Override
	protected boolean isRefresh() {
		return false;
	}
	
	@Override
	public void completion() {
		super.completion();
		if(tvbTime!=null)
			tvbTime.stop();
		this.setText("");
		setTextVisibility(View.GONE);
		// Unlike PatchAd, completion here also closes the ad.
		close();
	}
	
	@Override
	public void show() {
		if(tvbTime!=null)
			tvbTime.stop();
		super.show();
	}
	
	@Override
	public void success() {
		super.success();
		if(adData!=null){
			time = adData.getTime();
		}
		if(adView!=null){
			TvbLog.e(TAG, "show time="+time);
			adView.setText("广告剩余"+time+"秒");
		}
		// Only one timer is ever created per instance.
		if(tvbTime!=null)
			return;
		tvbTime = new TvbTime(activity, 1,this);
		manager.submit(tvbTime);
	}
	
	
	
	public synchronized void close() {
		super.close();
		if(tvbTime!=null){
			tvbTime.stop();
		}
	}
	
	@Override
	public void callBack() {
		// Hidden ticks neither count down nor update the text, so the countdown picks up where it
		// paused; a time of 5, for example, needs five visible ticks before completion.
		if(isVisibility==false)
			return;
		time --;
		if(time<=0){
			completion();
			return;
		}
		if(adView!=null){
			adView.setText("广告剩余"+time+"秒");
		}
		
	}
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		TvbLog.e(TAG, "setVisibility");
		if(adView==null)
			return;
		// When the view becomes visible again the current remaining time is redrawn; hiding it
		// blanks the text.
		if(isVisibility){
			adView.setText("广告剩余"+time+"秒");
		}else{
			adView.setText("");
		}
	}

	@Override
	protected int getType() {
		return 6;
	}
	
}
