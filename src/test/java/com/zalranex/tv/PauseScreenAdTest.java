/*
 * Tests the pause and screensaver ads, both of which request again after a while and show the new
 * answer. The pause ad is placed from a json of x, y, width and height, plays its video muted, and
 * is removed on any setVisibility call. The screen ad attaches to the activity, installs itself as
 * the window callback and passes keys on. video takes the VideoView as the first child of the
 * container's first child.
 */
package com.zalranex.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.zalranex.tv.ad.iface.Ad;
import com.zalranex.tv.utils.Builder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The pause and screensaver ads. */
public class PauseScreenAdTest extends AdTestBase {

	private VideoView video() {
		return (VideoView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
	}

	@Test
	public void pauseShowsAgainAfterShowTimeAndIsPlacedByJson() throws Exception {
		// Builder path for the pause type; the json fields become margins and size.
		Ad ad = tvb.creadBuilder().adId("pause1").viewGroup(container).listen(events)
				.json("{\"x\":10,\"y\":20,\"width\":300,\"height\":200}").build(Builder.Type.PAUSE);
		until(() -> events.has("success pause1"));
		assertEquals(7, lastRequest().getInt("ad_type"));
		ViewGroup.MarginLayoutParams place = (ViewGroup.MarginLayoutParams) container.getChildAt(0).getLayoutParams();
		assertEquals(10, place.leftMargin);
		assertEquals(20, place.topMargin);
		assertEquals(300, place.width);
		assertEquals(200, place.height);
		// A json without width and height resets them to MATCH_PARENT.
		ad.setJson("{\"x\":40,\"y\":0}");
		place = (ViewGroup.MarginLayoutParams) container.getChildAt(0).getLayoutParams();
		assertEquals(40, place.leftMargin);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, place.width);
		// Three seconds after showing, a second request is made and its ad replaces the first,
		// leaving one child.
		seconds(3);
		until(() -> events.count("success pause1") == 2);
		assertEquals(2, requestCount());
		assertEquals(1, container.getChildCount());
		ad.close();
		assertEquals(0, container.getChildCount());
		// After close, no further request is made.
		seconds(4);
		assertEquals(2, requestCount());
	}

	@Test
	public void pauseVideoPlaysMutedAndShowsAgainOnCompletion() {
		tvb.pauseAd("pauseVideo", container, null, events);
		until(() -> events.has("success pauseVideo"));
		MediaPlayer player = new MediaPlayer();
		// The ad sets both volumes of the player it is prepared with to zero.
		shadowOf(video()).getOnPreparedListener().onPrepared(player);
		assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
		assertEquals(0f, shadowOf(player).getRightVolume(), 0f);
		// Completion of the video brings the next request.
		shadowOf(video()).getOnCompletionListener().onCompletion(player);
		until(() -> events.count("success pauseVideo") == 2);
		assertEquals(2, requestCount());
	}

	@Test
	public void anyVisibilityClosesThePauseAd() {
		Ad ad = tvb.pauseAd("pause1", container, null, events);
		until(() -> events.has("success pause1"));
		// Even VISIBLE removes the ad, and no new request follows.
		ad.setVisibility(View.VISIBLE);
		assertEquals(0, container.getChildCount());
		seconds(4);
		assertEquals(1, requestCount());
	}

	/**
	 * Records and consumes every key-down, so the test can see which keys the screen ad passed on.
	 */
	public static class KeyActivity extends Activity {
		final List<Integer> keys = new ArrayList<>();

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			keys.add(keyCode);
			return true;
		}
	}

	@Test
	public void screenAdLetsKeysReachTheActivityAndShowsAgain() throws Exception {
		KeyActivity host = Robolectric.buildActivity(KeyActivity.class).setup().get();
		// The screen ad takes no container, so the host's content view is read instead.
		container = host.findViewById(android.R.id.content);
		tvb.screenAd("screen1", events);
		until(() -> events.has("success screen1"));
		assertEquals(5, lastRequest().getInt("ad_type"));
		assertFalse(lastRequest().has("film"));
		// The ad replaces the window callback yet still forwards Left to the activity.
		assertTrue(host.getWindow().getCallback() instanceof Ad);
		host.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		assertEquals(1, host.keys.size());
		assertEquals(KeyEvent.KEYCODE_DPAD_LEFT, (int) host.keys.get(0));
		seconds(3);
		until(() -> events.count("success screen1") == 2);
		assertEquals(1, container.getChildCount());
	}
}
