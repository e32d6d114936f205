/*
 * Tests the pre-roll and mid-roll ads against the request they send and the countdown label they
 * show. film builds a fixed Film whose set fields appear in the request, and text reads the label
 * that label(container) finds. The patch label gains a dot each second and hides after three
 * seconds without removing the ad, while the plaque counts down from three and removes itself.
 * Both ads turn an int tag into a flow_tag.
 */
package com.zalranex.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zalranex.tv.ad.iface.Ad;
import com.zalranex.tv.entity.Film;

import org.junit.Test;

/** The pre-roll (patch) and mid-roll (plaque) ads. */
public class PatchPlaqueAdTest extends AdTestBase {

	private static Film film() {
		Film film = new Film();
		film.id = "f1";
		film.name = "Film";
		film.type = "movie";
		return film;
	}

	private String text() {
		return label(container).getText().toString();
	}

	@Test
	public void patchCyclesDotsWhileCountingDownAndStays() throws Exception {
		Ad ad = tvb.patchAd("patch1", container, film(), events, 0);
		until(() -> events.has("success patch1"));
		assertEquals(6, lastRequest().getInt("ad_type"));
		// Only the three fields set by film are sent in the film object.
		assertEquals("{\"id\":\"f1\",\"name\":\"Film\",\"type\":\"movie\"}", lastRequest().getJSONObject("film").toString());
		assertEquals("   广告 | 视频准备中.", text());
		seconds(1);
		assertEquals("   广告 | 视频准备中..", text());
		seconds(1);
		assertEquals("   广告 | 视频准备中...", text());
		assertFalse(events.has("close"));
		seconds(1);
		// At three seconds the label hides and close fires, but the view stays until close is
		// called.
		assertEquals(View.GONE, label(container).getVisibility());
		assertEquals(1, events.count("close"));
		assertEquals(1, container.getChildCount());
		ad.close();
		assertEquals(0, container.getChildCount());
	}

	@Test
	public void hiddenPatchPausesItsCountdown() {
		Ad ad = tvb.patchAd("patch1", container, film(), events, 0);
		until(() -> events.has("success patch1"));
		// Hiding the ad freezes its countdown; shown again it starts over at one dot, so three
		// more seconds pass before close.
		ad.setVisibility(View.GONE);
		assertEquals(View.GONE, label(container).getVisibility());
		seconds(5);
		assertFalse(events.has("close"));
		ad.setVisibility(View.VISIBLE);
		assertEquals("   广告 | 视频准备中.", text());
		seconds(1);
		assertEquals("   广告 | 视频准备中..", text());
		seconds(2);
		assertEquals(1, events.count("close"));
	}

	@Test
	public void tagsGiveFlowTags() throws Exception {
		// Tags 0 to 3 map to flow_tag 0, 3, 2 and 0, the same for both ads.
		int[] flowTags = {0, 3, 2, 0};
		for (int tag = 0; tag < 4; tag++) {
			int count = requestCount();
			tvb.patchAd("patch1", container, film(), events, tag);
			until(() -> requestCount() > count);
			assertEquals(flowTags[tag], lastRequest().getInt("flow_tag"));
			tvb.plaqueAd("plaque1", container, film(), events, tag);
			until(() -> requestCount() > count + 1);
			assertEquals(flowTags[tag], lastRequest().getInt("flow_tag"));
		}
		// Each of the eight ads, four of each kind, must report prepare true.
		until(() -> events.count("prepare true") == 8);
	}

	@Test
	public void plaqueCountsDownAndCloses() throws Exception {
		tvb.plaqueAd("plaque1", container, film(), events);
		until(() -> events.has("success plaque1"));
		assertEquals(6, lastRequest().getInt("ad_type"));
		assertEquals("广告剩余3秒", text());
		seconds(1);
		assertEquals("广告剩余2秒", text());
		seconds(2);
		assertEquals(0, container.getChildCount());
		assertEquals(1, events.count("close"));
		// Two more seconds bring no second close.
		seconds(2);
		assertEquals(1, events.count("close"));
		assertTrue(events.has("prepare true"));
	}
}
