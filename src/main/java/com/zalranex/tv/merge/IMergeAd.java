/*
 * Ad that also receives the host activity's lifecycle calls from onCreate to onDestroy.
 */
package com.zalranex.tv.merge;

import com.zalranex.tv.ad.iface.Ad;

/**
 * 合并广告接口：广告加上宿主activity的生命周期
 */
public interface IMergeAd extends Ad {
	void onCreate();

	void onStart();

	void onResume();

	void onPause();

	void onStop();

	void onRestart();

	void onDestroy();
}
