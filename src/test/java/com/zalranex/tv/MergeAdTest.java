/*
 * Checks the merge ad entry points. Each one first asks the merge address with its family's
 * ad_type and location id, then loads this SDK's ad of that type into the container. request(i)
 * waits until more than i requests exist and parses the i-th recorded body, so indices count
 * requests across a whole test. The tests cover each family's type, falling back to a default ad
 * when the merge answer fails, replaying calls made before the ad arrives, and closing or
 * destroying an ad before its answers come.
 */
package com.zalranex.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalranex.tv.merge.IMergeAd;
import com.zalranex.tv.merge.MergeAdImpl;

import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.Test;

/** Merge ads. */
public class MergeAdTest extends AdTestBase {

	private JSONObject request(int index) throws Exception {
		until(() -> requestCount() > index);
		return new JSONObject(server().requests.get(index));
	}

	@Test
	public void mergeSplashAsksTheMergeAddressThenShowsThisSdksAd() throws Exception {
		IMergeAd ad = tvb.mergeSplashAd(activity, container, events, "splash1");
		until(() -> events.has("success splash1"));
		JSONObject merge = request(0);
		assertEquals(2, merge.getInt("ad_type"));
		assertEquals("splash1", merge.getString("adLocationID"));
		assertEquals(0, merge.getInt("flow_tag"));
		// Request 1 is the ad itself, with the same splash ad_type.
		assertEquals(2, request(1).getInt("ad_type"));
		assertTrue(events.has("prepare true"));
		assertEquals(1, container.getChildCount());
		ad.close();
		assertEquals(0, container.getChildCount());
		// After close removes the view, six seconds bring no close event.
		seconds(6);
		assertFalse(events.has("close"));
	}

	@Test
	public void everyFamilyAsksWithItsTypeAndGetsItsAd() throws Exception {
		// Each row holds the expected ad_type, the location id and the factory; patch and plaque
		// share 6, and the merged interaction ad asks with 11, not 10.
		Object[][] families = {
				{2, "splash1", (Supplier<IMergeAd>) () -> tvb.mergeSplashAd(activity, container, events, "splash1")},
				{6, "patch1", (Supplier<IMergeAd>) () -> tvb.mergePatchAd(activity, container, null, events, "patch1", 1)},
				{5, "screen1", (Supplier<IMergeAd>) () -> tvb.mergeScreenAd(activity, container, events, "screen1")},
				{7, "pause1", (Supplier<IMergeAd>) () -> tvb.mergePauseAd(activity, container, null, events, "pause1")},
				{8, "quit1", (Supplier<IMergeAd>) () -> tvb.mergeQuitAd(activity, container, null, events, "quit1")},
				{11, "inter1", (Supplier<IMergeAd>) () -> tvb.mergeInteractionAd(activity, events, null, "inter1")},
				{10, "content1", (Supplier<IMergeAd>) () -> tvb.mergeContentAd(activity, container, events, "content1")},
				{9, "appquit1", (Supplier<IMergeAd>) () -> tvb.mergeAppQuitAd(activity, container, events, "appquit1")},
				{6, "plaque1", (Supplier<IMergeAd>) () -> tvb.mergePlaqueAd(activity, "plaque1", container, null, events)}};
		for (Object[] family : families) {
			events.list.clear();
			// count is read before the factory runs, so request(count) is this family's merge
			// request.
			int count = requestCount();
			@SuppressWarnings("unchecked")
			IMergeAd ad = ((Supplier<IMergeAd>) family[2]).get();
			until(() -> events.has("prepare true"));
			JSONObject merge = request(count);
			assertEquals(family[1], merge.getString("adLocationID"));
			assertEquals(family[0], merge.getInt("ad_type"));
			ad.close();
		}
		// Request 2 is the patch family's merge request, since splash made requests 0 and 1; its
		// tag 1 gives flow_tag 3, as in the patch and plaque tag table.
		assertEquals(3, new JSONObject(server().requests.get(2)).getInt("flow_tag"));
	}

	@Test
	public void failedMergeAnswersLoadTheDefaultAd() throws Exception {
		// The merge answer for pauseVideo fails, so request 1 fetches that same id as the default
		// ad.
		tvb.mergePauseAd(activity, container, null, events, "pauseVideo");
		until(() -> events.has("success pauseVideo"));
		assertEquals("pauseVideo", request(1).getString("adLocationID"));

		events.list.clear();
		// The factory returns an ad even though loading ends in failure; request 3 asks for
		// mergeEmpty with the content type 10.
		IMergeAd empty = tvb.mergeContentAd(activity, container, events, "mergeEmpty");
		assertNotNull(empty);
		until(() -> events.has("failure"));
		assertEquals("mergeEmpty", request(3).getString("adLocationID"));
		assertEquals(10, request(3).getInt("ad_type"));

		events.list.clear();
		MergeAdImpl unreadable = (MergeAdImpl) tvb.mergeScreenAd(activity, container, events, "screenVideo");
		// Unreadable text passed to loaded falls back to the default ad, request 5 with ad_type 5;
		// a second success then follows.
		unreadable.loaded("not json");
		until(() -> events.has("success screenVideo"));
		assertEquals(5, request(5).getInt("ad_type"));
		until(() -> events.count("success screenVideo") == 2);
	}

	@Test
	public void showJsonAndLifecycleBeforeArrivalAreReplayed() throws Exception {
		// This overload takes an extra boolean; the json, resume and show calls made before
		// loading are applied once the ad arrives, and success is reported only once.
		IMergeAd ad = tvb.mergePauseAd(activity, container, null, events, true, "pause1");
		ad.setJson("{\"x\":10,\"y\":20}");
		ad.onResume();
		ad.show();
		until(() -> events.has("success pause1"));
		assertEquals(10, ((ViewGroup.MarginLayoutParams) container.getChildAt(0).getLayoutParams()).leftMargin);
		assertEquals(1, events.count("success pause1"));
		ad.close();

		events.list.clear();
		IMergeAd destroyed = tvb.mergeSplashAd(activity, container, events, "splash1");
		// After onDestroy, prepare true is still emitted, but nothing is added and no success
		// follows.
		destroyed.onDestroy();
		until(() -> events.has("prepare true"));
		assertEquals(0, container.getChildCount());
		assertFalse(events.has("success splash1"));
	}

	@Test
	public void closedBeforeItsAnswersArriveShowsNothing() throws Exception {
		IMergeAd early = tvb.mergeSplashAd(activity, container, events, "splash1");
		// Closing before any answer stops after the first request; a second later there is still
		// only one.
		early.close();
		until(() -> requestCount() > 0);
		seconds(1);
		assertEquals(1, requestCount());

		IMergeAd late = tvb.mergeSplashAd(activity, container, events, "splash1");
		until(() -> requestCount() > 2);
		// late is closed once its third request has gone out; the splash in a separate layout
		// shows the server still answers, yet the closed ad adds nothing to container.
		late.close();
		FrameLayout other = new FrameLayout(activity);
		tvb.splashAd("splash1", other, events);
		until(() -> other.getChildCount() == 1);
		seconds(1);
		assertEquals(0, container.getChildCount());
	}
}
