/*
 * Drives the interaction ad through a Robolectric activity, using a set of helpers that all act on
 * the same dialog and page. open shows an ad, waits for prepare true, and stores the dialog and
 * the WebView inside its X5WebView wrapper in the fields. loaded fakes the page finishing, key
 * sends a key-down to the dialog, and bridge calls the JavaScript interface registered as
 * "webView". The tests cover request fields, reports, the self close, the bridge's init and gameAd
 * calls, OK-key landing and a second ad replacing one still loading. open, or reassigning dialog
 * and page, must come before loaded, key or bridge.
 */
package com.zalranex.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalranex.tv.ad.iface.Ad;
import com.zalranex.tv.dialog.WebDialog;
import com.zalranex.tv.utils.X5WebView;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The interaction (floating mini-game) ad. */
public class InteractionAdTest extends AdTestBase {
	private Dialog dialog;
	private WebView page;

	/**
	 * Depth-first search that returns the view itself when it matches, else the first match among
	 * the children in index order, or null when nothing in the subtree matches.
	 */
	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Shows the ad and waits for its dialog; answers the page's WebView. */
	private Ad open(String id) {
		Ad ad = tvb.interactionAd(id, events);
		ad.show();
		// The dialog is looked up only after prepare true is recorded, so getLatestDialog answers
		// this ad's dialog rather than an earlier one.
		until(() -> events.has("prepare true"));
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The wrapper's getView is cast to the platform WebView so Robolectric's ShadowWebView can
		// read its loads and callbacks.
		page = (WebView) find(dialog.getWindow().getDecorView(), X5WebView.class).getView();
		return ad;
	}

	private ShadowWebView shadowPage() {
		return shadowOf(page);
	}

	private void loaded() {
		// Robolectric never finishes a page, so onPageFinished is called by hand on the page
		// client with the last loaded URL.
		shadowPage().getWebViewClient().onPageFinished(page, shadowPage().getLastLoadedUrl());
	}

	private boolean key(int keyCode) {
		// Returns whether the dialog consumed the key; only ACTION_DOWN is sent, with no matching
		// up event.
		return dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	/**
	 * The method is looked up with one String parameter per argument given, so bridge("onClose",
	 * "") resolves onClose(String); setAccessible lets invoke reach it even if the bridge class is
	 * not public.
	 */
	private void bridge(String method, String... args) throws Exception {
		Object bridge = shadowPage().getJavascriptInterface("webView");
		Class<?>[] types = new Class<?>[args.length];
		java.util.Arrays.fill(types, String.class);
		Method call = bridge.getClass().getMethod(method, types);
		call.setAccessible(true);
		call.invoke(bridge, (Object[]) args);
	}

	@Test
	public void showsThePageReportsAndClosesByItself() throws Exception {
		open("inter1");
		JSONObject request = lastRequest();
		// ad_type 10 with game_type -1 is the plain interaction request; jsInit later asks with 11
		// and a game type.
		assertEquals(10, request.getInt("ad_type"));
		assertEquals(-1, request.getInt("game_type"));
		assertEquals("http://127.0.0.1:18090/creative/game.html", shadowPage().getLastLoadedUrl());
		reported("show inter1");
		// success is held back until the page reports finished, then fires exactly once.
		assertFalse(events.has("success null"));
		loaded();
		assertEquals(1, events.count("success null"));
		// Thirty seconds after loading, the ad closes itself and dismisses its dialog.
		seconds(30);
		assertEquals(1, events.count("close"));
		assertFalse(dialog.isShowing());
		// Right after closing, the same id answers null.
		assertNull(tvb.interactionAd("inter1", events));
	}

	@Test
	public void adTypesChooseWhatShows() throws Exception {
		open("inter0");
		// For inter0 the image's parent is visible and the web wrapper is gone, so this ad shows
		// as an image.
		ImageView image = find(dialog.getWindow().getDecorView(), ImageView.class);
		assertEquals(View.VISIBLE, ((View) image.getParent()).getVisibility());
		assertEquals(View.GONE, find(dialog.getWindow().getDecorView(), X5WebView.class).getVisibility());
		until(() -> events.has("success null"));
		// A click on the first LinearLayout found closes the ad.
		find(dialog.getWindow().getDecorView(), LinearLayout.class).performClick();
		assertEquals(1, events.count("close"));
		assertFalse(dialog.isShowing());
		assertNull(tvb.interactionAd("inter0", events));
		// After 1.1 s of real time the id answers an ad again, so this wait uses the wall clock,
		// not the time advanced by seconds.
		Thread.sleep(1100);
		assertNotNull(tvb.interactionAd("inter0", events));

		events.list.clear();
		open("inter4");
		// inter4 loads inline HTML data instead of a URL.
		assertTrue(shadowPage().getLastLoadData().data.startsWith("<html><body"));
		// Asking for inter11 while inter4 is up closes inter4, which is the only close since the
		// clear.
		Ad html = tvb.interactionAd("inter11", events);
		assertEquals(1, events.count("close"));
		html.show();
		until(() -> events.count("prepare true") == 2);
		dialog = ShadowDialog.getLatestDialog();
		X5WebView wrapped = find(dialog.getWindow().getDecorView(), X5WebView.class);
		assertTrue(shadowOf((WebView) wrapped.getView()).getLastLoadData().data
				.contains("src='http://127.0.0.1:18090/creative/ad.png'"));
		// The wrapper is 0.382 of the screen height tall and 1.5 times that wide; a 1080 px height
		// gives 412 by 618.
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		assertEquals((int) (height * 0.382), wrapped.getLayoutParams().height);
		assertEquals(((int) (height * 0.382) * 3) >> 1, wrapped.getLayoutParams().width);
		page = (WebView) wrapped.getView();
		loaded();
		// Back is consumed and closes the second ad.
		assertTrue(key(KeyEvent.KEYCODE_BACK));
		assertEquals(2, events.count("close"));
	}

	@Test
	public void bridgeEventsCloseInitAndBringGameAds() throws Exception {
		open("inter1");
		loaded();
		bridge("setEvent", "log", "hello");
		// After this log event, 31 seconds pass with no close.
		seconds(31);
		assertFalse(events.has("close"));
		bridge("setEvent", "show", "index");
		// Idling the main looper runs the posted call, so the init call becomes the last loaded
		// URL.
		shadowOf(Looper.getMainLooper()).idle();
		String init = shadowPage().getLastLoadedUrl();
		assertTrue(init, init.startsWith("javascript:onRequstJs('init', '{\"uuid\":"));
		// The landing URL's slashes appear escaped twice, as JSON escaping inside a JavaScript
		// string literal.
		assertTrue(init.contains("\"url\":\"http:\\\\/\\\\/127.0.0.1:18090\\\\/creative\\\\/game.html?landing=1\",\"campaignId\":77"));

		int count = requestCount();
		bridge("setEvent", "jsInit", "3");
		// jsInit with 3 sends a new request with ad_type 11 and game_type 3, whose answer is
		// passed into the page through a gameAd call.
		until(() -> requestCount() > count);
		assertEquals(11, lastRequest().getInt("ad_type"));
		assertEquals(3, lastRequest().getInt("game_type"));
		until(() -> shadowPage().getLastLoadedUrl().contains("gameAd"));
		String list = shadowPage().getLastLoadedUrl();
		// The game list is the second argument: the text after "', '" up to the last two
		// characters, "')".
		JSONArray games = new JSONArray(list.substring(list.indexOf("', '") + 4, list.length() - 2));
		assertEquals(6, games.length());
		assertEquals("qr101", games.getJSONObject(0).getString("code"));
		assertFalse(games.getJSONObject(4).getBoolean("adResult"));
		assertEquals(-1, games.getJSONObject(5).getInt("campaignId"));

		// Reports are cleared first so that the check sees only the show report caused by
		// gameOver.
		reports().clear();
		bridge("setEvent", "gameOver", "1");
		reported("show inter1");
		bridge("onClose", "");
		// onClose takes effect once the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, events.count("close"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void okOpensTheLandingUrlOrClicks() throws Exception {
		open("inter1");
		// Before the page has finished, OK is not consumed.
		assertFalse(key(KeyEvent.KEYCODE_DPAD_CENTER));
		loaded();
		assertTrue(key(KeyEvent.KEYCODE_DPAD_CENTER));
		// After loading, OK loads the landing URL in the same page.
		assertEquals("http://127.0.0.1:18090/creative/game.html?landing=1", shadowPage().getLastLoadedUrl());
		seconds(31);
		assertFalse(events.has("close"));
		// Loading another page leaves the dialog up; after Left, loading the plain game URL
		// dismisses it.
		shadowPage().getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1:18090/creative/game.html?page=2");
		assertTrue(dialog.isShowing());
		assertTrue(key(KeyEvent.KEYCODE_DPAD_LEFT));
		shadowPage().getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1:18090/creative/game.html");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(1, events.count("close"));

		events.list.clear();
		open("inter0");
		until(() -> events.has("success null"));
		// For the image ad, Enter reports a click, emits click and jump, closes the ad and opens
		// the landing page in a WebDialog.
		assertTrue(key(KeyEvent.KEYCODE_ENTER));
		reported("click inter0");
		assertTrue(events.has("click null"));
		assertTrue(events.has("jump"));
		assertEquals(1, events.count("close"));
		assertTrue(ShadowDialog.getLatestDialog() instanceof WebDialog);
	}

	@Test
	public void aSecondAdDestroysTheFirstWhoseLateAnswerOpensNothing() throws Exception {
		// The first ad is shown and the second follows while the first request is in flight; both
		// requests are made, but the first never reports prepare true.
		tvb.interactionAd("inter1", events).show();
		Events second = new Events();
		tvb.interactionAd("inter0", second).show();
		until(() -> second.has("prepare true"));
		seconds(1);
		assertEquals(2, requestCount());
		assertFalse(events.has("prepare true"));
	}
}
