/*
 * Callback contract for calls the page makes through the bridge; each call delivers one tag
 * string.
 */
package com.zalranex.tv.utils;

/**
 * 网页通过名字"webView"调用的JS桥
 */
public interface WebViewJavaScriptFunction {
	void onJsFunctionCalled(String tag);
}
