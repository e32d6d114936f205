/*
 * Callbacks of a TvbHttp request: start, failure text, or response body.
 */
package com.zalranex.tv.http;

/**
 * 字符串请求监听，在主线程回调
 */
public interface TvbHttpStringLoadListener {
	void starting();

	void loadDeafalt(String deafalt);

	void loaded(String string);
}
