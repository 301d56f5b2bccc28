package org.dalritro.fakelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivavan.exception.ExceptionHandler;

import org.dalritro.fakelog.activity.ContactPickerActivity;
import org.dalritro.fakelog.activity.FakeLogActivity;
import org.dalritro.fakelog.helper.Config;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Covers the launcher route, tab count, form persistence, date and time picking, contact picking,
 * licence rejection and the crash handler.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/** The phone's contacts: two people with numbers. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// MatrixCursor rejects rows whose size differs from the projection, so the picker must
			// ask for exactly three columns, read as id, name and number.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { 1, "Alice", "0123 456" });
			cursor.addRow(new Object[] { 2, "Bob", "0987 654" });
			return cursor;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Resolving the launcher intent first makes the manifest's MAIN/LAUNCHER route part of the
	 * test.
	 */
	private FakeLogActivity start() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("org.dalritro.fakelog");
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		assertEquals(FakeLogActivity.class.getName(), info.activityInfo.name);
		return Robolectric.buildActivity(FakeLogActivity.class, main).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T view(FakeLogActivity a, int id) {
		shadowOf(Looper.getMainLooper()).idle();
		return (T) a.findViewById(id);
	}

	@Test
	public void launcherShowsFiveTabsAndKeepsTheForm() {
		FakeLogActivity a = start();
		assertEquals(5, a.getSupportActionBar().getTabCount());
		assertEquals("Incoming Call", a.getSupportActionBar().getTabAt(0).getText());
		assertEquals("About", a.getSupportActionBar().getTabAt(4).getText());
		((EditText) view(a, R.id.text_name)).setText("Carol");
		((EditText) view(a, R.id.edit_number)).setText("555 0101");
		a.getSupportActionBar().setSelectedNavigationItem(1);
		((EditText) view(a, R.id.edit_message)).setText("On my way");

		// A new activity must show the name, number and SMS text typed into the first one, so the
		// form has to be stored outside the views.
		FakeLogActivity again = start();
		assertEquals("Carol", ((EditText) view(again, R.id.text_name)).getText().toString());
		assertEquals("555 0101", ((EditText) view(again, R.id.edit_number)).getText().toString());
		again.getSupportActionBar().setSelectedNavigationItem(1);
		assertEquals("On my way", ((EditText) view(again, R.id.edit_message)).getText().toString());
	}

	@Test
	public void customDateAndTimeStandInTheButton() {
		FakeLogActivity a = start();
		a.getSupportActionBar().setSelectedNavigationItem(2);
		view(a, R.id.buttonCustom).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 0 is January.
		date.updateDate(2030, 0, 15);
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// The time dialog appears only after the date is confirmed and the looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 30);
		time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();

		Config conf = Config.getInstance(a);
		assertEquals(2030, conf.getCustomYear());
		assertEquals(9, conf.getCustomHour());
		String label = ((TextView) view(a, R.id.buttonCustom)).getText().toString();
		// Only the year and "9:30" are required in the label, so any surrounding date format
		// passes.
		assertTrue(label, label.contains("2030") && label.contains("9:30"));
	}

	@Test
	public void contactPickerFillsNameAndNumber() {
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		FakeLogActivity a = start();
		view(a, R.id.action_pick_number).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(ContactPickerActivity.class.getName(), pick.getComponent().getClassName());

		ContactPickerActivity picker = Robolectric.buildActivity(ContactPickerActivity.class, pick).setup().get();
		ListView list = picker.getListView();
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 is the provider's second row.
		list.performItemClick(null, 1, 2);
		assertTrue(picker.isFinishing());
		// Robolectric does not deliver results by itself, so the picker's result is handed back by
		// hand.
		shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		assertEquals("Bob", ((EditText) view(a, R.id.text_name)).getText().toString());
		assertEquals("0987 654", ((EditText) view(a, R.id.edit_number)).getText().toString());
	}

	@Test
	public void unlicensedAppShowsUpgradeAndProDialog() {
		FakeLogActivity a = start();
		// Startup must broadcast a licence check. The reject broadcast then marks the app as
		// unlicensed.
		boolean asked = false;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			asked |= a.getString(R.string.action_check_license).equals(sent.getAction());
		assertTrue("the licence check is asked for", asked);
		a.sendBroadcast(new Intent(a.getString(R.string.action_reject_license)));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(FakeLogApplication.isInvalidLicense(a));

		assertEquals(View.VISIBLE, view(a, R.id.action_upgrade).getVisibility());
		// While unlicensed, creating a shortcut shows the pro dialog, and its positive button
		// opens the pro market page.
		view(a, R.id.action_shortcut).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.pro_message), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=org.dalritro.fakelog.pro", market.getDataString());
	}

	@Test
	public void crashesAreReportedThenHandedOn() {
		start();
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);
		// A one-slot array lets the anonymous handler record the throwable it receives.
		final Throwable[] handedOn = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				handedOn[0] = e;
			}
		});
		RuntimeException crash = new RuntimeException("boom");
		// Built after the recorder is installed, this handler must pass the very same throwable on
		// to that recorder.
		new ExceptionHandler(RuntimeEnvironment.getApplication(), true).uncaughtException(Thread.currentThread(), crash);
		assertSame(crash, handedOn[0]);
	}
}
