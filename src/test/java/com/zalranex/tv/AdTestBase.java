package com.zalranex.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalranex.tv.ad.iface.AdCloseListener;
import com.zalranex.tv.ui.AdView;
import com.zalranex.tv.utils.TVBADManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.AdServer;

/** Starts the ad server stand-in on the SDK's default address and a host activity with a container. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
	private static AdServer server;
	protected ActivityController<Activity> controller;
	protected Activity activity;
	protected FrameLayout container;
	protected TVBADManager tvb;
	protected final Events events = new Events();

	@Before
	public void startHost() throws Exception {
		if (server == null)
			server = AdServer.start(18090, "stubs");
		server.requests.clear();
		server.reports.clear();
		controller = Robolectric.buildActivity(Activity.class).setup();
		activity = controller.get();
		container = new FrameLayout(activity);
		activity.setContentView(container);
		tvb = TVBADManager.getManager(activity, "app1", "ch1");
	}

	@After
	public void stopManager() {
		TVBADManager.destory();
	}

	/** Idles the main looper until the condition holds (the pool and the stand-in work on their own threads). */
	protected static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets the pool post what it has, then moves the main looper's clock on. */
	protected static void seconds(double seconds) {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		for (int i = 0; i <= seconds * 10; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	protected static AdServer server() {
		return server;
	}

	protected static List<String> reports() {
		return server.reports;
	}

	protected static JSONObject lastRequest() throws Exception {
		return new JSONObject(server.requests.get(server.requests.size() - 1));
	}

	protected static int requestCount() {
		return server.requests.size();
	}

	/** Waits for a report line from the stand-in. */
	protected static void reported(String line) {
		until(() -> server.reports.contains(line));
	}

	/** The label over the ad shown in the group, or null when nothing is shown. */
	protected static TextView label(ViewGroup group) {
		for (int i = group.getChildCount() - 1; i >= 0; i--) {
			if (group.getChildAt(i) instanceof AdView) {
				ViewGroup adView = (ViewGroup) group.getChildAt(i);
				return (TextView) adView.getChildAt(adView.getChildCount() - 1);
			}
		}
		return null;
	}

	/** A key pressed and released on the activity's window; answers whether the press was taken. */
	protected boolean press(int keyCode) {
		boolean taken = activity.getWindow().getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.getWindow().getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		return taken;
	}

	/** Records the listener calls. */
	public static class Events implements AdCloseListener {
		public final List<String> list = Collections.synchronizedList(new ArrayList<>());

		public void success(String adName) { list.add("success " + adName); }
		public void prepare(boolean isCanUse) { list.add("prepare " + isCanUse); }
		public void failure() { list.add("failure"); }
		public void click(String adName) { list.add("click " + adName); }
		public void jump() { list.add("jump"); }
		public void close() { list.add("close"); }

		public boolean has(String event) {
			return list.contains(event);
		}

		public int count(String event) {
			return Collections.frequency(list, event);
		}
	}
}
