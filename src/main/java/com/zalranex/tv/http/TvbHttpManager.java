/*
 * Factory for TvbHttp requests; callers configure and submit the returned request.
 */
package com.zalranex.tv.http;

import java.util.Map;

/**
 * 创建异步请求，交给 Manager.submit 执行
 */
public class TvbHttpManager {

	public TvbHttp stringPostAsynRunnable(String url, Map<String, String> params, TvbHttpStringLoadListener listener) {
		return new TvbHttp(url, params, listener);
	}
}
