package com.mivavan.common.recommedapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.mivavan.common.recommededapps.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Covers the recommended-apps screen, its back-key reminder, the social item list and the rotating
 * ad view.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendAppsTest {
	/**
	 * Passed to showBackKeyPressed and expected back as the action of the started intent.
	 */
	private static final String ACTION = "org.dalritro.fakelog.RECOMMEND_APPS";

	private final Application mApp = RuntimeEnvironment.getApplication();

	private Intent started() {
		return shadowOf(mApp).getNextStartedActivity();
	}

	@Test
	public void listsTheAppsAndOpensTheirPages() {
		RecommendApps.show(mApp);
		Intent shown = started();
		RecommendApps screen = Robolectric.buildActivity(RecommendApps.class, shown).setup().get();
		ListView list = screen.findViewById(R.id.list);
		String[] packages = mApp.getResources().getStringArray(R.array.recommended_app_packages);
		assertEquals(packages.length, list.getAdapter().getCount());

		// Position 1 must open the market page of the package at index 1, so the adapter keeps the
		// array's order.
		list.performItemClick(null, 1, 1);
		assertEquals("market://details?id=" + packages[1], started().getDataString());
		screen.findViewById(R.id.image_more).performClick();
		assertEquals("http://m.vendor.example/play?org.dalritro.fakelog", started().getDataString());
		// A screen started by show(context) stays open after its clicks.
		assertTrue("closes on click unless shown by show(context)", !screen.isFinishing());
	}

	/**
	 * Returns null when the reminder is skipped, so callers can assert that nothing was shown.
	 */
	private RecommendApps showOnBack() {
		RecommendApps.showBackKeyPressed(mApp, ACTION);
		Intent shown = started();
		if (shown == null)
			return null;
		assertEquals(ACTION, shown.getAction());
		return Robolectric.buildActivity(RecommendApps.class, shown).setup().get();
	}

	/**
	 * The first show has no box and the second shows it. Ticking it and pressing back suppresses
	 * showOnBack until the stored last-show time is over ten days old. show(context, action)
	 * ignores the box.
	 */
	@Test
	public void dontShowAgainHoldsForTenDays() {
		RecommendApps first = showOnBack();
		assertEquals("no box the first time", View.GONE, first.findViewById(R.id.dontshow).getVisibility());

		RecommendApps second = showOnBack();
		CheckBox box = second.findViewById(R.id.dontshow);
		assertEquals(View.VISIBLE, box.getVisibility());
		box.setChecked(true);
		second.onBackPressed();
		assertNull("skipped once ticked", showOnBack());
		RecommendApps.show(mApp, ACTION);
		assertNotNull("shown when asked without the box", started());

		// Eleven days puts the stored time a full day past the ten-day limit, so clock drift
		// during the test does not matter.
		long elevenDaysAgo = System.currentTimeMillis() - Duration.ofDays(11).toMillis();
		PreferenceManager.getDefaultSharedPreferences(mApp).edit().putLong("recommend_app_last_show", elevenDaysAgo).commit();
		assertNotNull("shown again after ten days", showOnBack());
	}

	@Test
	public void socialItemsRunTheirType() {
		Intent call = new Intent(Intent.ACTION_DIAL);
		// One item per type. The package-only constructor builds a market item, and the Intent
		// constructor starts that intent as given.
		ArrayList<SocialActivity.Item> items = new ArrayList<SocialActivity.Item>(Arrays.asList(
				new SocialActivity.Item("Site", SocialActivity.Item.TYPE_VIEW_URL, "http://m.vendor.example/site", ""),
				new SocialActivity.Item("Settings", SocialActivity.Item.TYPE_START_COMPONENT, "com.android.settings", "com.android.settings.Settings"),
				new SocialActivity.Item("Action", SocialActivity.Item.TYPE_START_ACTION, "android.settings.SETTINGS", ""),
				new SocialActivity.Item("Market", "org.dalritro.appguard"),
				new SocialActivity.Item("Dial", call)));
		SocialActivity.start(mApp, items);
		SocialActivity screen = Robolectric.buildActivity(SocialActivity.class, started()).setup().get();
		ListView list = screen.findViewById(R.id.list);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("Market", ((SocialActivity.Item) list.getAdapter().getItem(3)).name);

		String[] expected = { "http://m.vendor.example/site", "com.android.settings/.Settings", "android.settings.SETTINGS",
				"market://details?id=org.dalritro.appguard", Intent.ACTION_DIAL };
		for (int i = 0; i < 5; i++) {
			list.performItemClick(null, i, i);
			Intent run = started();
			// Index 1 is compared by component, 2 and 4 by action, and the rest by data URI. This
			// must stay in step with the order of items.
			String got = i == 1 ? run.getComponent().flattenToShortString() : i == 2 || i == 4 ? run.getAction() : run.getDataString();
			assertEquals(expected[i], got);
		}
	}

	@Test
	public void rotatorShowsAnAppAndOpensTheList() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		TextView ad = new TextView(host);
		new AppRotator(host, ad).startAd();
		// 200 ms lets the rotator's first posted update run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

		String[] names = host.getResources().getStringArray(R.array.recommended_app_names);
		String[] packages = host.getResources().getStringArray(R.array.recommended_app_packages);
		// The tag holds the package shown. It must appear in the packages array, with its name at
		// the same index in the names array.
		int index = Arrays.asList(packages).indexOf(ad.getTag());
		assertTrue(index >= 0);
		assertEquals(names[index], ad.getText().toString());
		assertNotNull(ad.getCompoundDrawables()[0]);
		ad.performClick();
		assertEquals(RecommendApps.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}
}
