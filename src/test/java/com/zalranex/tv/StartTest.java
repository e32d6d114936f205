/*
 * Tests starting TVBADManager: it keeps the app id and context, tracks the most recently created
 * activity, and runs tasks either at once or after a delay. After destory, getManager builds a new
 * manager. dex creates an empty file in the app's tvb_dex directory so the tests can see which
 * cached files getManager deletes by name.
 */
package com.zalranex.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.zalranex.tv.utils.TVBADManager;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Starting the SDK with TVBADManager.getManager. */
public class StartTest extends AdTestBase {

	private File dex(String name) throws Exception {
		File file = new File(activity.getDir("tvb_dex", Context.MODE_PRIVATE), name);
		assertTrue(file.createNewFile());
		return file;
	}

	@Test
	public void startsManagerFollowsActivitiesRunsAndDestroys() throws Exception {
		assertEquals("app1", tvb.getAppId());
		assertSame(activity, tvb.getContext());
		assertSame(activity, tvb.getTopCreate());
		Activity second = Robolectric.buildActivity(Activity.class).setup().get();
		assertSame(second, tvb.getTopCreate());
		// setActivity overrides which activity getTopCreate returns.
		tvb.setActivity(activity);
		assertSame(activity, tvb.getTopCreate());

		CountDownLatch ran = new CountDownLatch(2);
		long start = System.currentTimeMillis();
		tvb.submit(ran::countDown);
		tvb.submit(ran::countDown, 300);
		assertTrue(ran.await(5, TimeUnit.SECONDS));
		// The 300 ms delay shows in the elapsed time.
		assertTrue(System.currentTimeMillis() - start >= 300);

		File stale = dex("adv1vandroid2.3.1.0.dex");
		TVBADManager.destory();
		// After destory, a newly created activity is no longer tracked.
		Robolectric.buildActivity(Activity.class).setup();
		assertSame(activity, tvb.getTopCreate());
		TVBADManager next = TVBADManager.getManager(second, "app2", "ch1");
		assertNotSame(tvb, next);
		assertEquals("app2", next.getAppId());
		// Starting again deleted the older cached dex.
		assertTrue(!stale.exists());
	}

	@Test
	public void dexRulesDeleteOlderUnreadableAndThirteenKeepTheRest() throws Exception {
		TVBADManager.destory();
		File older = dex("adv1vandroid2.3.1.0.dex");
		File same = dex("adv1vandroid2.3.2.0.dex");
		File newer = dex("adv1vandroid2.4.1.0.dex");
		File thirteen = dex("adv1vandroid2.4.13.0.dex");
		File unreadable = dex("plain.dex");
		File tooShort = dex("avbvx.dex");
		File youlingOld = dex("youlingv0.9.0.0.dex");
		File youlingSame = dex("youlingv1.0.0.0.dex");
		File youlingNoV = dex("youling.dex");
		File other = dex("plain.jar");
		TVBADManager.getManager(activity, "app1", "ch1");
		for (File gone : Arrays.asList(older, thirteen, unreadable, tooShort, youlingOld, youlingNoV))
			assertTrue(gone.getName(), !gone.exists());
		for (File kept : Arrays.asList(same, newer, youlingSame, other))
			assertTrue(kept.getName(), kept.exists());
	}
}
