/*
 * Single-method contract for anything the host app can close.
 */
package com.zalranex.tv.ad.iface;

/**
 * 可关闭的广告
 */
public interface AdClose {
	void close();
}
