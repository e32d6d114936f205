/*
 * Quit-screen ad on top of AdImpl: it requests its ad as soon as it is built, reports type 9,
 * never refreshes, and closes itself through mClose once completion runs.
 */
package com.zalranex.tv.ad;

import android.view.ViewGroup;

import com.zalranex.tv.ad.iface.AdListener;
import com.zalranex.tv.utils.Manager;

/**
 * 描述:quit广告
 */
public class AppQuitAd extends AdImpl {
	
	public AppQuitAd(Manager manager, String adId, ViewGroup viewGroup,
			 AdListener listen, boolean is_preload,int width,int heigth) {
		// No film is passed, and the flag after is_preload is always true here.
		super(manager, adId, viewGroup, null,is_preload, true,width,heigth);
		this.manager = manager;
		this.setListener(listen);
		requestAd();
	}
	
	synchronized public void setJson( String json) throws Exception {
	}
	
	@Override
	protected boolean isRefresh() {
		return false;
	}

	@Override
	protected int getType() {
		 return 9;
	}
	
	@Override
	public void completion() {
		super.completion();
		mClose();
	}
	
}
