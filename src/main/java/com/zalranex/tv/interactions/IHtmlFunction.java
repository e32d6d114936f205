/*
 * Events a web ad reports back: click, success, jump, named event.
 */
package com.zalranex.tv.interactions;

/**
 * 网页广告回调给互动广告的方法
 */
public interface IHtmlFunction {
	void click();

	void success();

	void jump();

	void setEvent(String name, String value);
}
