/*
 * Main screen with five action bar tabs, each showing its fragment in the content area. Selecting
 * a tab records it as the current tab and posts a refresh of its contact, message and custom date
 * views, which runs once pending fragment transactions have run. onCreateDialog builds a date
 * picker that leads into a time picker and saves the chosen moment in Config.
 */
package org.dalritro.fakelog.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import org.dalritro.fakelog.R;
import org.dalritro.fakelog.helper.Config;
import org.dalritro.fakelog.tab.TabAbout;
import org.dalritro.fakelog.tab.TabCallLog;
import org.dalritro.fakelog.tab.TabFakeLog;
import org.dalritro.fakelog.tab.TabIncomingCall;
import org.dalritro.fakelog.tab.TabIncomingSMS;
import org.dalritro.fakelog.tab.TabSMSLog;

public class FakeLogActivity extends SherlockFragmentActivity {
	/**
	 * The only dialog id built by onCreateDialog; other ids go to the superclass.
	 */
	public static final int DIALOG_CUSTOM_DATE = 1;

	/**
	 * Set to whichever tab was selected last; null until the first selection.
	 */
	private TabFakeLog mCurrentTab;
	/**
	 * Created with the activity on the main thread; used to run the tab refresh after the tab
	 * callback has returned.
	 */
	private Handler mHandler = new Handler();

	private Runnable mUpdateTab = new Runnable() {
		@Override
		public void run() {
			// During onTabSelected the replace is still part of an uncommitted transaction, so the
			// refresh is posted. Running pending transactions here attaches the fragment first.
			getSupportFragmentManager().executePendingTransactions();
			// The about tab has none of these views, and a tab whose view has not been created yet
			// is skipped.
			if (mCurrentTab instanceof TabAbout || mCurrentTab.getView() == null)
				return;
			mCurrentTab.updateContactView();
			mCurrentTab.updateMessageView();
			mCurrentTab.updateCustomDateView();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar bar = getSupportActionBar();
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		addTab(bar, R.string.tab_incoming_call, new TabIncomingCall());
		addTab(bar, R.string.tab_incoming_sms, new TabIncomingSMS());
		addTab(bar, R.string.tab_call_log, new TabCallLog());
		addTab(bar, R.string.tab_sms_log, new TabSMSLog());
		addTab(bar, R.string.tab_about, new TabAbout());
	}

	/**
	 * Each listener keeps its own fragment instance, which is reused every time that tab is
	 * selected.
	 */
	private void addTab(ActionBar bar, int title, final TabFakeLog tab) {
		bar.addTab(bar.newTab().setText(title).setTabListener(new ActionBar.TabListener() {
			@Override
			public void onTabSelected(ActionBar.Tab t, FragmentTransaction ft) {
				ft.replace(android.R.id.content, tab);
				mCurrentTab = tab;
				mHandler.post(mUpdateTab);
			}

			@Override
			public void onTabUnselected(ActionBar.Tab t, FragmentTransaction ft) {
			}

			@Override
			public void onTabReselected(ActionBar.Tab t, FragmentTransaction ft) {
			}
		}));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id != DIALOG_CUSTOM_DATE)
			return super.onCreateDialog(id);
		// The pickers open on the stored custom values, or on the current date and time for any
		// field not yet stored.
		final Config conf = Config.getInstance(this);
		return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// The date is saved at once, before the time picker opens. Cancelling the time
				// picker therefore keeps the new date with the old hour and minute.
				conf.setCustomYear(year);
				// The month is zero-based, as DatePickerDialog supplies it, which matches the
				// Calendar.MONTH default in Config.
				conf.setCustomMonth(month);
				conf.setCustomDay(day);
				new TimePickerDialog(FakeLogActivity.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour, int minute) {
						conf.setCustomHour(hour);
						conf.setCustomMinute(minute);
						// The current tab's date display is refreshed only after both the date and
						// the time have been chosen.
						mCurrentTab.updateCustomDateView();
					}
				}, conf.getCustomHour(), conf.getCustomMinute(), DateFormat.is24HourFormat(FakeLogActivity.this)).show();
			}
		}, conf.getCustomYear(), conf.getCustomMonth(), conf.getCustomDay());
	}
}
