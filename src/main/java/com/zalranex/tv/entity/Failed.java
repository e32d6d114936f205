/*
 * Reasons an ad request can fail: bad parameters, timeout, system.
 */
package com.zalranex.tv.entity;

/**
 * 广告请求失败的原因
 */
public enum Failed {
	FAILED_REQUEST_PARAMS_ERROR, FAILED_REQUEST_OUTTIME, FAILED_REQUEST_SYSTEM
}
