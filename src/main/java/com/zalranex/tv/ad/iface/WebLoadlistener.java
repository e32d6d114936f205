/*
 * Callbacks for a web page load: error, finished, and URL override.
 */
package com.zalranex.tv.ad.iface;

import com.tencent.smtt.sdk.WebView;

/**
 * 网页加载监听
 */
public interface WebLoadlistener {
	void error();

	void finished();

	void shouldOverrideUrlLoading(WebView view, String url);
}
