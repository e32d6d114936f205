/*
 * Patch ad driven by a timer: after the ad loads, it shows an animated waiting text and counts
 * down the ad's duration on each TvbTime callback. When the count runs out it calls completion,
 * which stops the timer and hides the text. The tag given to the constructor both sets the flag
 * passed to AdImpl and is remapped for getFlowTag.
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
 * 描述:补丁广告
 */
public class PatchAd extends AdImpl implements TvbTime.Listener {
	
	private static final String TAG = "PatchAD";
	private TvbTime tvbTime;
	private long time ;
	private static final long APPLY_TIME = 600;
	private String downtime = "广告 | 视频准备中";
	private String point = ".";
	private int tag = 0;
	
	public PatchAd(Manager manager, String adId, ViewGroup viewGroup, Film film, AdCloseListener listen, boolean is_preload,int tag,int width,int heigth) {
		// The flag passed on is false for tags 1, 2 and 3 and true otherwise. The stored tag maps
		// 1 to 3, keeps 2, and turns every other value, including 3, into 0.
		super(manager, adId, viewGroup, film,is_preload, tag!=1&&tag!=2&&tag!=3,width,heigth);
		this.setCloseListener(listen);
		if (tag == 0) {
			this.tag = 0;
		} else if (tag == 1) {
			this.tag = 3;
		}else if(tag == 2){
			this.tag = 2;
		}else{
			this.tag = 0;
		}
		requestAd();
	}
	
	@Override
	protected boolean isRefresh() {
		return false;
	}

	
	protected int getFlowTag() {
		return tag;
	}



	synchronized public void setJson(String json) throws Exception {}
	
	@Override
	public void completion() {
		super.completion();
		if(tvbTime!=null)
			tvbTime.stop();
		this.setText("");
		setTextVisibility(View.GONE);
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
			// The width is measured on the three-dot form, which is the longest the dots reach.
			adView.setTextWidth(downtime+"...");
			adView.setTextLift();
			adView.setTextNo("   "+downtime+point);
		}
		// A later success starts no second timer, because only one is ever created per instance.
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
		if(adView!=null){
			// While the view is hidden the countdown pauses, since this return skips the decrement
			// below. Without an adView the count keeps running.
			if(isVisibility==false)
				return;
			// On each visible tick the dots go from one to two to three and then back to one.
			switch (point.length()) {
			case 1:
				point = "..";
				break;
			case 2:
				point = "...";
				break;
			case 3:
				point = ".";
				break;
			default:
				break;
			}
			adView.setTextNo("   "+downtime+point);
		}
		time --;
		if(time<=0){
			completion();
			return;
		}
		
	}
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		TvbLog.e(TAG, "setVisibility");
		if(adView==null)
			return;
		if(isVisibility){
			adView.setTextNo("   "+downtime+point);
		}else{
			adView.setText("");
		}
	}

	@Override
	protected int getType() {
		 return 6;
	}
}
