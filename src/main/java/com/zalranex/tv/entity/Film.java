/*
 * Id, name and type of the film, sent as the request's film object.
 */
package com.zalranex.tv.entity;

/**
 * 宿主应用正在播放的影片，随广告请求发送
 */
public class Film {
	public String id;
	public String name;
	public String type;
}
