package org.dalritro.fakelog.tab;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.CallLog.Calls;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.mivavan.common.pref.MCStringPreference;

import java.io.File;
import java.util.ArrayList;

import org.dalritro.fakelog.FakeLogApplication;
import org.dalritro.fakelog.R;
import org.dalritro.fakelog.activity.FakeLogActivity;
import org.dalritro.fakelog.helper.Config;
import org.dalritro.fakelog.model.Configuration;

/**
 * Tab that schedules a fake incoming call or installs a home-screen shortcut for one. It also lets
 * the user pick an audio file; mRecord holds the chosen file name, not a full path.
 */
public class TabIncomingCall extends TabFakeLog {
	protected String mRecord;
	private Spinner mSpinnerRecord;
	private ArrayList<String> mPathRecord;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle icicle) {
		View v = inflater.inflate(R.layout.tab_incoming_call, container, false);
		mConf = Config.getInstance(getActivity());
		setupContactView(v);
		setupWhenView(v);
		setupCustomDateView(v);
		setupMyView(v);
		// Runs after every setup call so the highlighted schedule button matches the stored delay.
		updateWhenView(getSelectedWhenId(mConf.getWhenCall()));
		return v;
	}

	private void setupMyView(View v) {
		// Runs before the adapter is built because the adapter is backed by mPathRecord.
		int pos = loadRecordItems();
		v.findViewById(R.id.action_schedule).setOnClickListener(this);
		v.findViewById(R.id.action_shortcut).setOnClickListener(this);
		mSpinnerRecord = (Spinner) v.findViewById(R.id.spinnerRecorder);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, mPathRecord);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerRecord.setAdapter(adapter);

		// Only restores a saved choice that matched a file. Index 0 is the spinner default anyway,
		// and -1 means no match.
		if (pos > 0)
			mSpinnerRecord.setSelection(pos);

		mSpinnerRecord.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				mRecord = mPathRecord.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	/**
	 * Fills mPathRecord with the names of the files in the audio directory. Returns the index of
	 * the name equal to the "spinner" preference, or -1. mkdirs runs first so the directory exists
	 * before it is listed. Any failure shows a toast and returns -1, and the list keeps whatever
	 * was added before the failure.
	 */
	private int loadRecordItems() {
		String savedSpinner = new MCStringPreference(getActivity(),
				"spinner").getValue("");
		int position = -1;
		try {
			File mDirectory = new File(Configuration.AUDIO_DIR);
			mDirectory.mkdirs();
			File[] files = mDirectory.listFiles();

			if (mPathRecord == null) {
				mPathRecord = new ArrayList<String>();
			} else {
				mPathRecord.clear();
			}
			// The list was just cleared, so list index i is also the files index, and position can
			// be passed straight to setSelection.
			for (int i = 0; i < files.length; i++) {
				mPathRecord.add(files[i].getName());
				if (savedSpinner.equals(files[i].getName())) {
					position = i;
				}
			}
		} catch (Throwable e) {
			Toast.makeText(getActivity(), R.string.load_audio_failed,
					Toast.LENGTH_LONG).show();
		}
		return position;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.schedule_5s) {
			mConf.setWhenCall(5);
			updateWhenView(id);
		} else if (id == R.id.schedule_60s) {
			mConf.setWhenCall(60);
			updateWhenView(id);
		} else if (id == R.id.schedule_5min) {
			// Delays are stored in seconds: 5 min = 300, 30 min = 1800.
			mConf.setWhenCall(5*60);
			updateWhenView(id);
		} else if (id == R.id.schedule_30min) {
			mConf.setWhenCall(30*60);
			updateWhenView(id);
		} else if (id == R.id.schedule_proximity) {
			// -1 marks the proximity trigger
			mConf.setWhenCall(-1);
			updateWhenView(id);
			showGuideDialog();
		} else if (id == R.id.buttonCustom) {
			// 0 selects the custom date. Every schedule and shortcut turns it into the custom flag
			// (increase == 0).
			mConf.setWhenCall(0);
			getActivity().showDialog(FakeLogActivity.DIALOG_CUSTOM_DATE);
			updateWhenView(id);
		} else if (id == R.id.action_schedule) {
			onSaveCallLogSchedule();
		} else if (id == R.id.action_shortcut) {

			// Shortcuts need a valid license; without one the pro dialog is shown instead.
			if (FakeLogApplication.isInvalidLicense(getActivity())) {
				FakeLogApplication.showProDialog(getActivity());
			} else {
				onMakeCallShortcut();
			}

		} else {
			super.onClick(v);
		}
	}

	private void onMakeCallShortcut() {
		String name = mNameView.getText().toString();
		String number = mNumberView.getText().toString();
		if (TextUtils.isEmpty(number)) {
			Toast.makeText(getActivity(), R.string.invalid_number,
					Toast.LENGTH_SHORT).show();
		} else {
			int increase = mConf.getWhenCall();
			final Intent shortcutIntent = new Intent(
					"droidmate.fakelog.SHORTCUT");
			shortcutIntent
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			shortcutIntent.putExtra("_ic", true);
			shortcutIntent.putExtra("_in", increase);
			shortcutIntent.putExtra("_du", 0);
			shortcutIntent.putExtra("_da", mConf.getCustomTimeInMilis());
			shortcutIntent.putExtra("_na", name);
			shortcutIntent.putExtra("_nu", number);
			shortcutIntent.putExtra("_ct", Calls.INCOMING_TYPE);
			shortcutIntent.putExtra("_no", false);
			shortcutIntent.putExtra("_cu", (increase == 0));
			shortcutIntent.putExtra("_dt", formatCustomTime());
			shortcutIntent.putExtra("_re", getRecordItem());
			
			// The shortcut label falls back to the number when no name was entered.
			String mapKey = name;
			if (TextUtils.isEmpty(mapKey)) {
				mapKey = number;
			}
			final Intent intent = new Intent();
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, mapKey);
			
			Bitmap b = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_shortcut_call);
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, b);
			intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			
			// The confirmation toast below is shown without any reply from the launcher.
			getActivity().sendBroadcast(intent);

			Toast.makeText(getActivity(), R.string.shortcut_msg,
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Without a valid license the selected audio is replaced by an empty string.
	 */
	private String getRecordItem() {
		if (FakeLogApplication.isInvalidLicense(getActivity())) {
			return "";
		} else {
			return mRecord;
		}
	}


	private void onSaveCallLogSchedule() {
		String name = mNameView.getText().toString();
		String number = mNumberView.getText().toString();
		if (TextUtils.isEmpty(number)) {
			Toast.makeText(getActivity(), R.string.invalid_number,
					Toast.LENGTH_SHORT).show();
		} else {
			long scheduleTime = mConf.getCustomTimeInMilis();
			String datetime = formatCustomTime();
			int increase = mConf.getWhenCall();
			// The custom time and text are always passed, together with the custom flag.
			onProcessCallItem(getActivity(), increase, 0, scheduleTime,
					name, number, Calls.INCOMING_TYPE, false,
					(increase == 0), datetime, getRecordItem());
			// Closes the activity once the item has been handed over.
			getActivity().finish();
		}
	}
	
}
