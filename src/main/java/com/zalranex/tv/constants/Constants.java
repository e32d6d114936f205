/*
 * Builds the ad and merge endpoints by adding paths to a server base that is read once at class
 * load.
 */
package com.zalranex.tv.constants;

/**
 * 服务器地址，由系统属性 tvb.server 设置，默认本机
 */
public class Constants {
	public static final String SERVER = System.getProperty("tvb.server", "http://127.0.0.1:18090");
	/** 广告 */
	public static final String URL = SERVER + "/ad";
	/** 聚合平台 */
	public static final String MERGE_URL = SERVER + "/merge";
}
