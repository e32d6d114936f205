/*
 * Works exactly like AppQuitAd, with the same immediate request and close on completion; only the
 * reported type differs, 10 instead of 9.
 */
package com.zalranex.tv.ad;

import android.view.ViewGroup;

import com.zalranex.tv.ad.iface.AdListener;
import com.zalranex.tv.utils.Manager;

/**
 * 描述:Content广告
 */
public class ContentAd extends AppQuitAd {
	
	public ContentAd(Manager manager, String adId, ViewGroup viewGroup,
			 AdListener listen, boolean is_preload,int width,int heigth) {
		super(manager, adId, viewGroup, listen,is_preload,width,heigth);
	}

	@Override
	protected int getType() {
		return 10;
	}

}
