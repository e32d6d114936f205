/*
 * Tests the splash ad's five-second countdown, back-key handling, preloading and an unknown id.
 * shown waits for the success event, recorded once the ad is on screen. While it is up, the ad
 * holds the window callback and gives it back to the activity when it ends.
 */
package com.zalranex.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.zalranex.tv.ad.iface.Ad;

import org.junit.Test;

/** The splash ad. */
public class SplashAdTest extends AdTestBase {

	private void shown() {
		until(() -> events.has("success splash1"));
	}

	@Test
	public void showsCountsDownAndCloses() throws Exception {
		tvb.splashAd("splash1", container, events);
		shown();
		// Splash requests use ad_type 2.
		assertEquals(2, lastRequest().getInt("ad_type"));
		assertEquals("splash1", lastRequest().getString("adLocationID"));
		assertTrue(events.has("prepare true"));
		assertEquals(1, container.getChildCount());
		assertEquals("广告5秒", label(container).getText().toString());
		reported("show splash1");
		seconds(1);
		assertEquals("广告4秒", label(container).getText().toString());
		// At five seconds the label hides and the activity is the window callback again.
		seconds(4);
		assertEquals(View.GONE, label(container).getVisibility());
		assertSame(activity, activity.getWindow().getCallback());
		assertEquals(1, events.count("close"));
	}

	@Test
	public void backIsSwallowedBeforeSkipTimeAndSkipsAfter() {
		// With a null container the ad goes into the activity's content view, which then has two
		// children.
		tvb.splashAd("splash1", null, events);
		shown();
		container = activity.findViewById(android.R.id.content);
		assertEquals(2, container.getChildCount());
		// Back is consumed but ignored at first; at three seconds it skips, reports skip and hides
		// the label, while close is counted only three seconds later.
		assertTrue(press(KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, label(container).getVisibility());
		assertFalse(events.has("close"));
		seconds(3);
		assertEquals("广告2秒", label(container).getText().toString());
		assertTrue(press(KeyEvent.KEYCODE_BACK));
		reported("skip splash1");
		assertEquals(View.GONE, label(container).getVisibility());
		assertSame(activity, activity.getWindow().getCallback());
		seconds(3);
		assertEquals(1, events.count("close"));
	}

	@Test
	public void preloadWaitsForShow() {
		// With preload true the answer is held; show then adds the view and reports success at
		// once.
		Ad ad = tvb.splashAd("splash1", container, events, true);
		until(() -> events.has("prepare true"));
		assertEquals(0, container.getChildCount());
		ad.show();
		assertTrue(events.has("success splash1"));
		assertEquals(1, container.getChildCount());
	}

	@Test
	public void unknownIdFails() {
		// An id the server does not know ends in failure and prepare false, with nothing added.
		tvb.splashAd("nosuch", container, events);
		until(() -> events.has("failure"));
		assertTrue(events.has("prepare false"));
		assertEquals(0, container.getChildCount());
	}
}
