/*
 * Lifecycle hooks a component receives while bound to its host activity.
 */
package com.zalranex.tv.ad.iface;

import android.os.Bundle;

/**
 * 跟随宿主activity生命周期的广告组件
 */
public interface ITvbActivity {
	void onStarted();

	void onResumed();

	void onPaused();

	void onStopped();

	void onDestroyed();

	void onSaveInstanceState(Bundle outState);
}
