package org.dalritro.fakelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.CallLog.Calls;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dalritro.fakelog.activity.FakeLogActivity;
import org.dalritro.fakelog.activity.ImageSwitcherCall;
import org.dalritro.fakelog.activity.IncomingCallActivity;
import org.dalritro.fakelog.activity.ShortcutActivity;
import org.dalritro.fakelog.helper.Config;
import org.dalritro.fakelog.helper.DbHelper;
import org.dalritro.fakelog.model.Configuration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
	/** Stands in for the phone's call log and SMS providers, which Robolectric lacks. */
	public static class Store extends ContentProvider {
		final List<Uri> mUris = new ArrayList<>();
		final List<ContentValues> mRows = new ArrayList<>();

		@Override public boolean onCreate() { return true; }
		/**
		 * Ids run 1, 2, … in insert order. query returns null, so the code under test cannot read
		 * rows back.
		 */
		@Override public Uri insert(Uri uri, ContentValues v) { mUris.add(uri); mRows.add(v); return ContentUris.withAppendedId(uri, mRows.size()); }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	Application mApp;
	Store mCalls, mSms;
	AlarmManager mAlarms;
	NotificationManager mNotes;

	@Before
	public void setUp() {
		mApp = RuntimeEnvironment.getApplication();
		// Registered under the "call_log" and "sms" authorities so writes to those URIs land in
		// these stores.
		mCalls = Robolectric.buildContentProvider(Store.class).create("call_log").get();
		mSms = Robolectric.buildContentProvider(Store.class).create("sms").get();
		mAlarms = (AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE);
		mNotes = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Builds a fresh activity, opens tab i, and fills in the name and number.
	 */
	FakeLogActivity tab(int i, String name, String number) {
		FakeLogActivity a = Robolectric.buildActivity(FakeLogActivity.class).setup().get();
		a.getSupportActionBar().setSelectedNavigationItem(i);
		idle();
		type(a, R.id.text_name, name);
		type(a, R.id.edit_number, number);
		return a;
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void check(Activity a, int id) {
		((CompoundButton) a.findViewById(id)).setChecked(true);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Joins the named columns of row i with spaces. A missing column shows as "null".
	 */
	static String row(Store s, int i, String... keys) {
		StringBuilder b = new StringBuilder();
		for (String k : keys)
			b.append(b.length() > 0 ? " " : "").append(s.mRows.get(i).getAsString(k));
		return b.toString();
	}

	/**
	 * Shifts now by amount of field and saves it as the custom date. Returns the stored time in
	 * ms, which written rows and alarms must match.
	 */
	long setCustomDate(int field, int amount) {
		Calendar c = Calendar.getInstance();
		c.add(field, amount);
		Config conf = Config.getInstance(mApp);
		conf.setCustomYear(c.get(Calendar.YEAR));
		conf.setCustomMonth(c.get(Calendar.MONTH));
		conf.setCustomDay(c.get(Calendar.DATE));
		conf.setCustomHour(c.get(Calendar.HOUR_OF_DAY));
		conf.setCustomMinute(c.get(Calendar.MINUTE));
		return conf.getCustomTimeInMilis();
	}

	/** Sends each alarm's own PendingIntent; returns the call screens started, by number. */
	Map<String, IncomingCallActivity> fireAlarms() throws Exception {
		// Sends each alarm's PendingIntent directly instead of advancing the clock.
		for (ScheduledAlarm alarm : shadowOf(mAlarms).getScheduledAlarms())
			alarm.operation.send();
		idle();
		Map<String, IncomingCallActivity> screens = new HashMap<>();
		Intent call;
		// Drains every started activity and keys each by its "number" extra. All of them must be
		// call screens, and two calls to one number would overwrite each other.
		while ((call = shadowOf(mApp).getNextStartedActivity()) != null) {
			assertEquals(IncomingCallActivity.class.getName(), call.getComponent().getClassName());
			screens.put(call.getStringExtra("number"), Robolectric.buildActivity(IncomingCallActivity.class, call).setup().get());
		}
		return screens;
	}

	/**
	 * Reads the last stored call or SMS id. 0 is expected once nothing is pending.
	 */
	int lastId(boolean sms) throws Exception {
		DbHelper db = new DbHelper(mApp);
		db.openRead();
		int id = sms ? db.QuerySMS_ID() : db.QueryCALL_ID();
		db.close();
		return id;
	}

	Notification onlyNotification() {
		List<Notification> all = shadowOf(mNotes).getAllNotifications();
		assertEquals(1, all.size());
		return all.get(0);
	}

	static String notificationText(Notification n, String key) {
		return n.extras.getCharSequence(key).toString();
	}

	@Test
	public void incomingCallIn5sRingsThenAnswerEndLogsIncomingAndDeclineLogsMissed() throws Exception {
		// The second entry has an empty name, so its call screen must show the number in the name
		// field.
		for (String[] who : new String[][] { { "Ann", "5550101" }, { "", "5550202" } }) {
			FakeLogActivity a = tab(0, who[0], who[1]);
			click(a, R.id.schedule_5s);
			click(a, R.id.action_schedule);
			assertTrue(a.isFinishing());
		}
		List<ScheduledAlarm> alarms = shadowOf(mAlarms).getScheduledAlarms();
		assertEquals(2, alarms.size());
		// The first alarm must fall within one second of 5000 ms from now.
		assertEquals(5000, alarms.get(0).triggerAtTime - System.currentTimeMillis(), 1000);
		assertTrue(lastId(false) > 0);

		Map<String, IncomingCallActivity> screens = fireAlarms();
		IncomingCallActivity ann = screens.get("5550101"), other = screens.get("5550202");
		assertEquals("Ann 5550101", text(ann, R.id.call_name) + " " + text(ann, R.id.call_number));
		assertEquals("5550202", text(other, R.id.call_name));
		Vibrator vibrator = (Vibrator) mApp.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		// Nothing is logged while the call is only ringing.
		assertEquals(0, mCalls.mRows.size());

		click(ann, R.id.action_answer);
		assertFalse(shadowOf(vibrator).isVibrating());
		// Seven seconds of answered time become the logged duration of 7.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		click(ann, R.id.action_end);
		click(other, R.id.action_decline);
		assertTrue(ann.isFinishing() && other.isFinishing());
		assertEquals(Calls.CONTENT_URI, mCalls.mUris.get(0));
		// Per CallLog.Calls, type 1 is incoming and 3 is missed.
		assertEquals("5550101 1 7", row(mCalls, 0, Calls.NUMBER, Calls.TYPE, Calls.DURATION));
		assertEquals("5550202 3", row(mCalls, 1, Calls.NUMBER, Calls.TYPE));
		// Once both calls have ended, no pending call id remains.
		assertEquals(0, lastId(false));
	}

	@Test
	public void callScreenShowsThemeAndAnUnlicensedCallGetsNoVoice() throws Exception {
		// Even with theme 2 set and a voice file selected, an unlicensed call must not create a
		// player.
		Configuration.setCallTheme(mApp, 2);
		File voice = new File(Configuration.AUDIO_DIR, "hello.3gp");
		voice.getParentFile().mkdirs();
		voice.createNewFile();
		FakeLogActivity a = tab(0, "Eve", "5550909");
		Spinner voices = (Spinner) a.findViewById(R.id.spinnerRecorder);
		assertEquals("hello.3gp", voices.getSelectedItem());
		click(a, R.id.schedule_5s);
		click(a, R.id.action_schedule);
		IncomingCallActivity c = fireAlarms().get("5550909");
		assertEquals(ImageSwitcherCall.THEMES[2], shadowOf(c.findViewById(R.id.call_root).getBackground()).getCreatedFromResId());
		click(c, R.id.action_answer);
		// mPlayer is read by reflection, so renaming the field breaks this check.
		assertNull(ReflectionHelpers.getField(c, "mPlayer"));
		voice.delete();
	}

	@Test
	public void incomingSmsIn5sGoesToInboxAndNotifies() throws Exception {
		FakeLogActivity a = tab(1, "Bob", "5550303");
		type(a, R.id.edit_message, "See you at six");
		click(a, R.id.schedule_5s);
		click(a, R.id.action_schedule);
		assertEquals(0, mSms.mRows.size());
		assertEquals(1, shadowOf(mAlarms).getScheduledAlarms().size());

		fireAlarms();
		assertEquals(Uri.parse("content://sms/inbox"), mSms.mUris.get(0));
		// Type 1 is the inbox and read 0 means unread.
		assertEquals("5550303 See you at six 1 0", row(mSms, 0, "address", "body", "type", "read"));
		Notification n = onlyNotification();
		assertEquals("Bob", notificationText(n, Notification.EXTRA_TITLE));
		assertEquals("See you at six", notificationText(n, Notification.EXTRA_TEXT));
		// Tapping the notification opens an sms: URI for the sender's number.
		assertEquals(Uri.parse("sms:5550303"), shadowOf(n.contentIntent).getSavedIntent().getData());
		assertEquals(0, lastId(true));
	}

	@Test
	public void pastCustomDatesAreWrittenAtOnceAndOnlyAMissedCallNotifies() {
		// With a date one day back, entries are written at once and no alarm is set.
		long date = setCustomDate(Calendar.DATE, -1);
		FakeLogActivity a = tab(2, "Cid", "5550404");
		check(a, R.id.outgoingCallRadio);
		check(a, R.id.check_notif);
		click(a, R.id.action_create);
		type(a, R.id.edit_number, "5550505");
		check(a, R.id.missedCallRadio);
		// An unparsable duration "x" must be logged as 30 seconds.
		type(a, R.id.edit_duration, "x");
		click(a, R.id.action_create);
		FakeLogActivity s = tab(3, "Fay", "5550707");
		type(s, R.id.edit_message, "On my way");
		check(s, R.id.sentSmsRadio);
		check(s, R.id.check_notif);
		click(s, R.id.action_create);

		assertEquals(0, shadowOf(mAlarms).getScheduledAlarms().size());
		// Type 2 is an outgoing call.
		assertEquals("5550404 2", row(mCalls, 0, Calls.NUMBER, Calls.TYPE));
		assertEquals("5550505 3 30 " + date, row(mCalls, 1, Calls.NUMBER, Calls.TYPE, Calls.DURATION, Calls.DATE));
		assertEquals(Uri.parse("content://sms/sent"), mSms.mUris.get(0));
		// A sent SMS has type 2 and read 1, and it carries the custom time as its date.
		assertEquals("5550707 On my way 2 1 " + date, row(mSms, 0, "address", "body", "type", "read", "date"));
		// Only the missed call notifies. The outgoing call and the sent SMS do not, even with
		// check_notif ticked.
		Notification n = onlyNotification();
		assertEquals(mApp.getString(R.string.missed_call), notificationText(n, Notification.EXTRA_TEXT));
		// The notification opens the call log through its content type.
		assertEquals(Calls.CONTENT_TYPE, shadowOf(n.contentIntent).getSavedIntent().getType());
	}

	@Test
	public void futureCustomDatesAreWrittenWhenTheAlarmFires() throws Exception {
		// Two hours ahead means nothing is written until the alarms fire. The second alarm
		// triggers exactly at the custom time.
		long date = setCustomDate(Calendar.HOUR_OF_DAY, 2);
		FakeLogActivity a = tab(2, "Dan", "5550606");
		check(a, R.id.missedCallRadio);
		check(a, R.id.check_notif);
		type(a, R.id.edit_duration, "45");
		click(a, R.id.action_create);
		FakeLogActivity s = tab(3, "Dan", "5550606");
		type(s, R.id.edit_message, "Later");
		check(s, R.id.check_notif);
		click(s, R.id.action_create);

		assertEquals(0, mCalls.mRows.size() + mSms.mRows.size());
		List<ScheduledAlarm> alarms = shadowOf(mAlarms).getScheduledAlarms();
		assertEquals(2, alarms.size());
		assertEquals(date, alarms.get(1).triggerAtTime);

		fireAlarms();
		// Rows written when an alarm fires carry the custom date, not the firing time.
		assertEquals("3 45 " + date, row(mCalls, 0, Calls.TYPE, Calls.DURATION, Calls.DATE));
		assertEquals(Uri.parse("content://sms/inbox"), mSms.mUris.get(0));
		// The SMS tab's default goes to the inbox, unread.
		assertEquals("Later 0", row(mSms, 0, "body", "read"));
		assertEquals(2, shadowOf(mNotes).size());
		assertEquals(0, lastId(false) + lastId(true));
	}

	@Test
	public void proximityShowsGuideUntilRememberedAndANearReadingFiresTheCalls() {
		SensorManager sm = (SensorManager) mApp.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		shadowOf(sensor).setMaximumRange(5f);
		shadowOf(sm).addSensor(sensor);
		FakeLogActivity a = tab(0, "Gus", "5550808");
		click(a, R.id.schedule_proximity);
		AlertDialog guide = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(guide.isShowing());
		// The negative button closes the guide without remembering, so it shows again. The
		// positive button remembers, so the third click shows no new dialog.
		guide.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		click(a, R.id.schedule_proximity);
		guide = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(guide.isShowing());
		guide.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(guide.isShowing());
		click(a, R.id.schedule_proximity);
		assertSame(guide, ShadowAlertDialog.getLatestAlertDialog());

		click(a, R.id.action_schedule);
		FakeLogActivity s = tab(1, "Kim", "5551212");
		type(s, R.id.edit_message, "Near");
		click(s, R.id.schedule_proximity);
		click(s, R.id.action_schedule);
		// Proximity mode sets no alarms.
		assertEquals(0, shadowOf(mAlarms).getScheduledAlarms().size());
		sense(sm, sensor, 5f);
		assertNull(shadowOf(mApp).getNextStartedActivity());
		assertEquals(0, mSms.mRows.size());
		sense(sm, sensor, 0f);
		Intent call = shadowOf(mApp).getNextStartedActivity();
		assertEquals(IncomingCallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("Gus 5550808", call.getStringExtra("name") + " " + call.getStringExtra("number"));
		assertEquals("5551212 Near", row(mSms, 0, "address", "body"));
		// The listener is removed after firing, so a second near reading starts nothing and writes
		// no second SMS.
		assertTrue(shadowOf(sm).getListeners().isEmpty());
		sense(sm, sensor, 0f);
		assertNull(shadowOf(mApp).getNextStartedActivity());
		assertEquals(1, mSms.mRows.size());
	}

	static void sense(SensorManager sm, Sensor sensor, float value) {
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] { value }).build());
		idle();
	}

	@Test
	public void emptyNumberToastsAndWritesNothing() throws Exception {
		// An empty number raises a toast, keeps the activity open, and schedules and stores
		// nothing.
		FakeLogActivity a = tab(0, "Hal", "");
		click(a, R.id.action_schedule);
		assertEquals(mApp.getString(R.string.invalid_number), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertEquals(0, shadowOf(mAlarms).getScheduledAlarms().size());
		assertEquals(0, lastId(false));
	}

	@Test
	public void unlicensedShortcutIntentsShowTheProDialogAndScheduleNothing() throws Exception {
		// The extras mirror what ShortcutActivity reads. Both the call and the SMS shortcut must
		// be refused while unlicensed.
		Intent call = new Intent("droidmate.fakelog.SHORTCUT").putExtra("_ic", true).putExtra("_in", 5).putExtra("_du", 0)
				.putExtra("_da", 0L).putExtra("_na", "Ivy").putExtra("_nu", "5551010").putExtra("_ct", 1)
				.putExtra("_no", false).putExtra("_cu", false).putExtra("_dt", "now").putExtra("_re", "hello.3gp");
		Intent sms = new Intent("droidmate.fakelog.SHORTCUT").putExtra("_ic", false).putExtra("_in", 60).putExtra("_da", 0L)
				.putExtra("_na", "Jo").putExtra("_nu", "5551111").putExtra("_me", "Ping").putExtra("_re", 0)
				.putExtra("_ty", 1).putExtra("_no", true).putExtra("_cu", false).putExtra("_dt", "now");
		for (Intent shortcut : new Intent[] { call, sms }) {
			// The manifest must route this action to ShortcutActivity.
			assertEquals(ShortcutActivity.class.getName(), mApp.getPackageManager().resolveActivity(shortcut, 0).activityInfo.name);
			Robolectric.buildActivity(ShortcutActivity.class, shortcut).setup();
		}
		// Each shortcut intent shows exactly one pro dialog.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			assertEquals(mApp.getString(R.string.pro_message), shadowOf((AlertDialog) dialog).getMessage().toString());
		assertEquals(0, shadowOf(mAlarms).getScheduledAlarms().size());
		assertEquals(0, lastId(false) + lastId(true));
	}
}
