package org.dalritro.fakelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.dalritro.fakelog.activity.FakeLogActivity;
import org.dalritro.fakelog.activity.ImageSwitcherCall;
import org.dalritro.fakelog.activity.IncomingCallActivity;
import org.dalritro.fakelog.activity.PreferencesActivity;
import org.dalritro.fakelog.activity.VoiceManagerActivity;
import org.dalritro.fakelog.model.Configuration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Drives the main activity's About tab and the screens it opens: the call theme chooser, the voice
 * manager and settings.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTabTest {
	private FakeLogActivity mActivity;

	@Before
	public void setUp() {
		mActivity = Robolectric.buildActivity(FakeLogActivity.class).setup().get();
	}

	/**
	 * Tabs are switched through the action bar, and idling runs the fragment transaction before
	 * views are looked up.
	 */
	private View openTab(int index) {
		mActivity.getSupportActionBar().setSelectedNavigationItem(index);
		shadowOf(Looper.getMainLooper()).idle();
		return mActivity.findViewById(android.R.id.content);
	}

	/**
	 * Reopens tab 4 before every click so the button is found even after an earlier click. Returns
	 * the started intent, or null if none.
	 */
	private Intent click(int id) {
		openTab(4).findViewById(id).performClick();
		return shadowOf(mActivity).getNextStartedActivity();
	}

	/**
	 * Fails unless the click started class c, then builds that activity from the same intent so it
	 * gets the same extras.
	 */
	private <T extends Activity> T start(int id, Class<T> c) {
		Intent intent = click(id);
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	private void assertOpens(int id, String uri) {
		Intent intent = click(id);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(uri, intent.getDataString());
	}

	@Test
	public void buttonsOpenTheirScreensAndPages() {
		assertEquals(View.VISIBLE, openTab(4).findViewById(R.id.action_buy_pro).getVisibility());
		assertOpens(R.id.action_buy_pro, "market://details?id=org.dalritro.fakelog.pro");
		assertOpens(R.id.action_translate, mActivity.getString(R.string.get_localization_url));
		assertOpens(R.id.action_app4, "market://details?id=org.dalritro.secretbox");
		assertOpens(R.id.action_app5, "market://details?id=org.dalritro.appguard");
		assertOpens(R.id.created_by_mivavan, "http://m.vendor.example/play?org.dalritro.fakelog");
		start(R.id.action_call_theme, ImageSwitcherCall.class);
		start(R.id.action_voice, VoiceManagerActivity.class);
		start(R.id.action_settings, PreferencesActivity.class);
	}

	@Test
	public void chosenCallThemeIsKept() {
		ImageSwitcherCall chooser = start(R.id.action_call_theme, ImageSwitcherCall.class);
		chooser.findViewById(R.id.action_next).performClick();
		chooser.findViewById(R.id.action_use).performClick();
		assertEquals(1, Configuration.getCallTheme(mActivity));
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		assertTrue(chooser.isFinishing());
		IncomingCallActivity call = Robolectric.buildActivity(IncomingCallActivity.class).setup().get();
		// The call screen must use THEMES at the saved index as its background.
		assertEquals(ImageSwitcherCall.THEMES[1], shadowOf(call.findViewById(R.id.call_root).getBackground()).getCreatedFromResId());

		chooser = start(R.id.action_call_theme, ImageSwitcherCall.class);
		// Two Previous presses must land on theme 2. This depends on where the chooser starts and
		// on how many THEMES exist.
		chooser.findViewById(R.id.action_previous).performClick();
		chooser.findViewById(R.id.action_previous).performClick();
		chooser.findViewById(R.id.action_use).performClick();
		assertEquals(2, Configuration.getCallTheme(mActivity));
	}

	/**
	 * Tab 0 is shown again before its spinner is read, so the spinner reflects the recordings as
	 * they are now.
	 */
	private Spinner callTabVoices() {
		openTab(4);
		return (Spinner) openTab(0).findViewById(R.id.spinnerRecorder);
	}

	/**
	 * Returns a sorted copy, so comparisons ignore adapter order.
	 */
	private List<String> items(android.widget.AdapterView<?> view) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < view.getCount(); i++)
			names.add((String) view.getItemAtPosition(i));
		Collections.sort(names);
		return names;
	}

	@Test
	public void recordedVoicesAreListedPlayedChosenAndDeleted() {
		VoiceManagerActivity voices = start(R.id.action_voice, VoiceManagerActivity.class);
		View record = voices.findViewById(R.id.action_record);
		// Makes two recordings of 3 s each. The second click of each pair stops the recording the
		// first click started.
		for (int i = 0; i < 2; i++) {
			record.performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			record.performClick();
		}
		ListView list = (ListView) voices.findViewById(R.id.list_voice);
		List<String> names = items(list);
		assertEquals(2, names.size());
		// Gives each file a 1000 ms duration so the shadow media player can prepare it. The
		// no-toast check below then shows that playback raised no error.
		for (String name : names)
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Configuration.AUDIO_DIR + "/" + name),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		String kept = (String) list.getItemAtPosition(0), last = (String) list.getItemAtPosition(1);
		// Tapping both items leaves the last one as the chosen voice, which the call tab's spinner
		// must then select.
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 1, 1);
		assertNull(ShadowToast.getLatestToast());
		Spinner spinner = callTabVoices();
		assertEquals(names, items(spinner));
		assertEquals(last, spinner.getSelectedItem());

		// Delete removes the chosen voice from both the manager list and the call tab.
		voices.findViewById(R.id.action_delete).performClick();
		assertEquals(Arrays.asList(kept), items(list));
		assertEquals(Arrays.asList(kept), items(callTabVoices()));
	}

	@Test
	public void settingsTurnTheProximityGuideBackOn() {
		// The proximity guide's positive button turns the guide off. The settings checkbox at
		// position 0 turns it back on.
		openTab(0).findViewById(R.id.schedule_proximity).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Configuration.isShowProximityGuide(mActivity));

		PreferencesActivity settings = start(R.id.action_settings, PreferencesActivity.class);
		CheckBoxPreference guide = (CheckBoxPreference) settings.findPreference(Configuration.KEY_SHOW_PROXIMITY_GUIDE);
		assertFalse(guide.isChecked());
		ListView list = settings.getListView();
		list.performItemClick(null, 0, 0);
		assertTrue(Configuration.isShowProximityGuide(mActivity));

		// Reset so that getLatestAlertDialog can only return a dialog shown after this point.
		ShadowAlertDialog.reset();
		openTab(0).findViewById(R.id.schedule_proximity).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
