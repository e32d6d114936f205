/*
 * Robolectric tests against the local AdServer. They check that every Builder.Type sends a request
 * with the expected location id and ad_type, and that activity pause, resume and destroy reach the
 * ads and the lifecycle callback. They also check that ImagesAd turns its image frame every ten
 * seconds until its dialog is dismissed. The host activity, container, event log and the until()
 * and seconds() clock helpers come from AdTestBase.
 */
package com.zalranex.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.zalranex.tv.ad.ImagesAd;
import com.zalranex.tv.ad.iface.Ad;
import com.zalranex.tv.utils.Builder;
import com.zalranex.tv.utils.TvbActivityLifecycleCallback;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

/** The builder, lifecycle forwarding and the images ad. */
public class BuilderLifecycleTest extends AdTestBase {

	@Test
	public void builderBuildsEveryType() throws Exception {
		// Both arrays are indexed by Type.ordinal(), so they must follow the enum's declaration
		// order. types holds the ad_type the server should receive, e.g. ordinal 0 sends
		// adLocationID splash1 with ad_type 2.
		String[] ids = {"splash1", "screen1", "quit1", "plaque1", "pause1", "patch1", "inter1", "content1", "appquit1"};
		int[] types = {2, 5, 8, 6, 7, 6, 10, 10, 9};
		// One builder serves every type, and only adId changes per loop. tag(2) shows up as
		// flow_tag 2 for PLAQUE and PATCH, and the json x value 5 as the SCREEN view's left
		// margin.
		Builder builder = tvb.creadBuilder().viewGroup(container).film(null).closeListen(events).listen(events)
				.preload(false).tag(2).json("{\"x\":5}").width(0).heigth(0);
		for (Builder.Type type : Builder.Type.values()) {
			int i = type.ordinal();
			events.list.clear();
			Ad ad = builder.adId(ids[i]).build(type);
			// Only the interaction ad needs show() before it prepares; the other types prepare
			// without it.
			if (type == Builder.Type.INTERACTION)
				ad.show();
			// events is cleared on each loop, so this waits for the current ad's prepare.
			until(() -> events.has("prepare true"));
			assertEquals(ids[i], lastRequest().getString("adLocationID"));
			assertEquals(types[i], lastRequest().getInt("ad_type"));
			if (type == Builder.Type.PLAQUE || type == Builder.Type.PATCH)
				assertEquals(2, lastRequest().getInt("flow_tag"));
			if (type == Builder.Type.SCREEN)
				assertEquals(5, ((ViewGroup.MarginLayoutParams) container.getChildAt(container.getChildCount() - 1)
						.getLayoutParams()).leftMargin);
			// Other ads are closed before the next type is built. The interaction ad is left open,
			// and the later inter0 build reports exactly one close at once.
			if (type != Builder.Type.INTERACTION)
				ad.close();
		}
		events.list.clear();
		builder.adId("inter0").build(Builder.Type.INTERACTION);
		assertEquals(1, events.count("close"));
		try {
			// A null type fails with a RuntimeException whose message is "you type error".
			builder.build(null);
			fail();
		} catch (RuntimeException e) {
			assertEquals("you type error", e.getMessage());
		}
	}

	@Test
	public void activityLifecycleReachesTheAds() {
		// The pause ad plays a VideoView, which is the first child of the first view added to
		// container.
		tvb.creadBuilder().adId("pauseVideo").viewGroup(container).listen(events).build(Builder.Type.PAUSE);
		Ad quit = tvb.quitAd("quit1", container, null, events);
		until(() -> events.has("success pauseVideo") && events.has("success quit1"));
		ShadowVideoView video = shadowOf((VideoView) ((ViewGroup) container.getChildAt(0)).getChildAt(0));
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// Pausing the activity pauses the video, and the later resume starts it again.
		controller.pause();
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		// Creating another activity makes it topCreate, and resuming the first activity takes the
		// place back.
		ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
		assertSame(other.get(), tvb.getTopCreate());
		controller.resume();
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertSame(activity, tvb.getTopCreate());
		// After destroy the container is empty and the callback no longer knows the activity, so
		// showing the earlier quit ad adds nothing.
		controller.pause().stop().destroy();
		assertEquals(0, container.getChildCount());
		assertNull(((TvbActivityLifecycleCallback) tvb.getManager().getCallback()).get(activity));
		quit.show();
		assertEquals(0, container.getChildCount());
	}

	/**
	 * Summing both axes gives one turn measure, whichever axis the animation uses.
	 */
	private static float turn(ImageView frame) {
		return frame.getRotationX() + frame.getRotationY();
	}

	@Test
	public void imagesAdFlipsItsFrameEveryTenSeconds() {
		// A paused choreographer with a 16 ms frame delay makes animation frames follow the looper
		// clock that seconds() advances.
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
		new ImagesAd(tvb.getManager());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		FrameLayout layout = (FrameLayout) dialog.getWindow().getDecorView().findViewById(android.R.id.content);
		ImageView frame = (ImageView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frame.getLayoutParams();
		// The frame is 480 x 480 px and sits at the bottom-right of the dialog.
		assertEquals(480, params.width);
		assertEquals(480, params.height);
		assertEquals(Gravity.RIGHT | Gravity.BOTTOM, params.gravity);
		// seconds(n) idles n*10+1 steps of 100 ms. The clock therefore reaches 9.6 s here, then
		// 10.2, 11.3, 20.4 and 21.5 s. The asserts expect no turn yet, then mid-flip, then exactly
		// one full turn, then a second flip under way.
		seconds(9.5);
		assertEquals(0f, turn(frame), 0f);
		seconds(0.5);
		assertTrue(turn(frame) > 0 && turn(frame) < 180);
		seconds(1);
		assertEquals(360f, turn(frame), 0f);
		seconds(9);
		assertNotEquals(0f, turn(frame) % 360, 0f);
		seconds(1);
		float turned = turn(frame);
		// After dismiss, another 9.1 s passes, taking the clock past 30 s, and the angle must not
		// change.
		dialog.dismiss();
		seconds(9);
		assertEquals(turned, turn(frame), 0f);
	}
}
