/*
 * Tests the quit, app-quit and content ads and what OK does on a shown ad. complete fires the
 * completion listener of the VideoView nested as first child of the container's first child, which
 * ends a video ad. The click tests check the click report and event, the jump event and where the
 * landing page opens: a WebDialog, or an outside activity when the package manager resolves a VIEW
 * intent for the URL.
 */
package com.zalranex.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zalranex.tv.ad.iface.Ad;
import com.zalranex.tv.dialog.WebDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The quit, app-quit and content ads, and clicking a shown ad. */
public class QuitClickAdTest extends AdTestBase {

	private void complete() {
		VideoView video = (VideoView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
		shadowOf(video).getOnCompletionListener().onCompletion(null);
	}

	@Test
	public void quitAdLabelsImagesAndClosesVideosOnCompletion() throws Exception {
		Ad ad = tvb.quitAd("quit1", container, null, events);
		until(() -> events.has("success quit1"));
		assertEquals(8, lastRequest().getInt("ad_type"));
		// An image quit ad gets a second child, a label pinned to the top right.
		TextView badge = (TextView) container.getChildAt(1);
		assertEquals("广告", badge.getText().toString());
		assertEquals(Gravity.RIGHT | Gravity.TOP, ((FrameLayout.LayoutParams) badge.getLayoutParams()).gravity);
		ad.close();
		assertEquals(0, container.getChildCount());

		tvb.quitAd("quitVideo", container, null, events);
		until(() -> events.has("success quitVideo"));
		// The quitVideo ad adds only one child and is removed when playback completes.
		assertEquals(1, container.getChildCount());
		complete();
		assertEquals(0, container.getChildCount());
	}

	@Test
	public void appQuitFormsAskForType9AndCloseOnCompletion() throws Exception {
		// Eight overloads with and without container, listener and preload flag; all ask with
		// ad_type 9, and only the four given events can report prepare true.
		Ad[] ads = {tvb.appQuitAd("appquit1", container, events), tvb.appQuitAd("appquit1", events),
				tvb.appQuitAd("appquit1", container), tvb.appQuitAd("appquit1"),
				tvb.appQuitAd("appquit1", container, events, true), tvb.appQuitAd("appquit1", events, true),
				tvb.appQuitAd("appquit1", container, true), tvb.appQuitAd("appquit1", true)};
		until(() -> requestCount() == ads.length && events.count("prepare true") == 4);
		assertEquals(9, lastRequest().getInt("ad_type"));
		assertFalse(lastRequest().has("film"));
		for (Ad ad : ads)
			ad.close();
		tvb.appQuitAd("appquitVideo", container, events);
		until(() -> events.has("success appquitVideo"));
		complete();
		assertEquals(0, container.getChildCount());
	}

	@Test
	public void contentAdAsksForType10AndClosesOnCompletion() throws Exception {
		tvb.contentAd("contentVideo", container, events);
		until(() -> events.has("success contentVideo"));
		assertEquals(10, lastRequest().getInt("ad_type"));
		complete();
		assertEquals(0, container.getChildCount());
		// The overload without a container is shown by an explicit show call and still succeeds.
		tvb.contentAd("content1", events, true).show();
		until(() -> events.has("success content1"));
	}

	@Test
	public void okOnAShownAdClicksAndOpensTheLandingPage() {
		tvb.appQuitAd("appquit1", container, events);
		until(() -> events.has("success appquit1"));
		// OK is consumed, reported and emitted as a click together with jump, and the landing page
		// opens in a WebDialog.
		assertTrue(press(KeyEvent.KEYCODE_DPAD_CENTER));
		reported("click appquit1");
		assertTrue(events.has("click appquit1"));
		assertTrue(events.has("jump"));
		assertTrue(ShadowDialog.getLatestDialog() instanceof WebDialog);
	}

	@Test
	public void clickTypeThreeOpensABrowserWhenOneTakesTheLink() {
		tvb.quitAd("quit1", container, null, events);
		until(() -> events.has("success quit1"));
		assertTrue(press(KeyEvent.KEYCODE_ENTER));
		assertTrue(ShadowDialog.getLatestDialog() instanceof WebDialog);
		// The dialog is dismissed and Robolectric's record reset, so the later null check sees
		// only dialogs from the second press.
		ShadowDialog.getLatestDialog().dismiss();
		ShadowDialog.reset();

		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:18090/creative/game.html"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// With an activity resolving the VIEW intent for the landing URL, the second Enter starts
		// that activity instead of a dialog.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, browser);
		assertTrue(press(KeyEvent.KEYCODE_ENTER));
		assertEquals(view.getData(), shadowOf(activity).getNextStartedActivity().getData());
		assertNull(ShadowDialog.getLatestDialog());
		// Both presses count as clicks.
		assertEquals(2, events.count("click quit1"));
	}

	@Test
	public void anAdWithoutLandingPageLetsOkGoOn() {
		tvb.contentAd("content1", container, events);
		until(() -> events.has("success content1"));
		// content1 has no landing page, so OK is not consumed and no jump is emitted.
		assertFalse(press(KeyEvent.KEYCODE_DPAD_CENTER));
		assertFalse(events.has("jump"));
	}
}
