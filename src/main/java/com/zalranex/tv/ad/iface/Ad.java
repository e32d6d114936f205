/*
 * Ad handed to the host: show, place by JSON, toggle visibility, close.
 */
package com.zalranex.tv.ad.iface;

/**
 * 交给宿主应用的广告
 */
public interface Ad extends AdClose {
	void show();

	void setJson(String json) throws Exception;

	void setVisibility(int visibility);
}
