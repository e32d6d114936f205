/*
 * Reads the source field of a merge response, giving -1 when the key is absent.
 */
package com.zalranex.tv.entity;

import org.json.JSONObject;

/**
 * 聚合平台：0 本SDK，1、2 其他平台
 */
public class MergeAdEntity {
	public int source;

	public static MergeAdEntity JsonObject2AdEntry(JSONObject jo) {
		MergeAdEntity entity = new MergeAdEntity();
		entity.source = jo.optInt("source", -1);
		return entity;
	}
}
