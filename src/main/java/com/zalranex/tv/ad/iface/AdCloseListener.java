/*
 * Ad listener that also hears when the ad has finished or been dismissed.
 */
package com.zalranex.tv.ad.iface;

/**
 * 广告关闭监听
 */
public interface AdCloseListener extends AdListener {
	void close();
}
