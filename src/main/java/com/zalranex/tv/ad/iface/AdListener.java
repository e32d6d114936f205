/*
 * Ad callbacks: ready state, failure, shown, clicked, jump to landing page.
 */
package com.zalranex.tv.ad.iface;

/**
 * 广告请求系列监听：缓冲成功、缓冲失败、显示、点击
 */
public interface AdListener {
	void success(String adName);

	void prepare(boolean isCanUse);

	void failure();

	void click(String adName);

	void jump();
}
