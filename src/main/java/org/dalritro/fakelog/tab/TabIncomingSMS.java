package org.dalritro.fakelog.tab;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import org.dalritro.fakelog.FakeLogApplication;
import org.dalritro.fakelog.R;
import org.dalritro.fakelog.activity.FakeLogActivity;
import org.dalritro.fakelog.helper.Config;

/**
 * Tab that schedules a fake incoming SMS or installs a shortcut for one. It offers the same delays
 * as the call tab, stored under the SMS setting.
 */
public class TabIncomingSMS extends TabFakeLog{
	
	private TextWatcherEx mMessageTextWatcher;

	private EditText mMessageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle icicle) {
		View v = inflater.inflate(R.layout.tab_incoming_sms, container, false);
		mConf = Config.getInstance(getActivity());
		setupContactView(v);
		setupWhenView(v);
		setupCustomDateView(v);
		setupMyView(v);
		updateWhenView(getSelectedWhenId(mConf.getWhenSMS()));
		return v;
	}
	
	private void setupMyView(View v) {
		v.findViewById(R.id.action_schedule).setOnClickListener(this);
		v.findViewById(R.id.action_shortcut).setOnClickListener(this);
		mMessageView = (EditText) v.findViewById(R.id.edit_message);
	}

	@Override
	public void updateMessageView() {
		// Removes the previous watcher before setText, so the program's own text change doesn't
		// reach it and watchers never stack up. A fresh watcher is attached afterwards.
		if (mMessageTextWatcher != null) {
			mMessageView.removeTextChangedListener(mMessageTextWatcher);
		}
		mMessageView.setText(mConf.getMessage());
		mMessageTextWatcher = new TextWatcherEx(mMessageView, TYPE_MESSAGE);
		mMessageView.addTextChangedListener(mMessageTextWatcher);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.schedule_5s) {
			mConf.setWhenSMS(5);
			updateWhenView(id);
		} else if (id == R.id.schedule_60s) {
			mConf.setWhenSMS(60);
			updateWhenView(id);
		} else if (id == R.id.schedule_5min) {
			mConf.setWhenSMS(5*60);
			updateWhenView(id);
		} else if (id == R.id.schedule_30min) {
			mConf.setWhenSMS(30*60);
			updateWhenView(id);
		} else if (id == R.id.schedule_proximity) {
			// -1 marks the proximity trigger
			mConf.setWhenSMS(-1);
			updateWhenView(id);
			showGuideDialog();
		} else if (id == R.id.buttonCustom) {
			mConf.setWhenSMS(0);
			getActivity().showDialog(FakeLogActivity.DIALOG_CUSTOM_DATE);
			updateWhenView(id);
		} else if (id == R.id.action_schedule) {
			onSaveSMSSchedule();
		} else if (id == R.id.action_shortcut) {
			if (FakeLogApplication.isInvalidLicense(getActivity())) {
				FakeLogApplication.showProDialog(getActivity());
			} else {
				onMakeSMSShortcut();
			}
		} else {
			super.onClick(v);
		}
	}
	
	private void onSaveSMSSchedule() {
		String name = mNameView.getText().toString();
		String number = mNumberView.getText().toString();
		String msg = mMessageView.getText().toString();
		// A message body is required here as well as a number.
		if (TextUtils.isEmpty(number) || TextUtils.isEmpty(msg)) {
			Toast.makeText(getActivity(), R.string.invalid_number_message, Toast.LENGTH_SHORT).show();
		} else {
			long scheduleTime = mConf.getCustomTimeInMilis();
			String datetime = formatCustomTime();
			int increase = mConf.getWhenSMS();
			// Passes read 0 (unread) and inbox type, with a notification.
			onProcessSMSItem(getActivity(), increase, scheduleTime, name, number, msg, 0, MESSAGE_TYPE_INBOX, true, (increase == 0), datetime);
			getActivity().finish();
		}
	}
	
	private void onMakeSMSShortcut() {
		String name = mNameView.getText().toString();
		String number = mNumberView.getText().toString();
		String msg = mMessageView.getText().toString();
		if (TextUtils.isEmpty(number) || TextUtils.isEmpty(msg)) {
			Toast.makeText(getActivity(), R.string.invalid_number_message, Toast.LENGTH_SHORT).show();
		} else {
			int increase = mConf.getWhenSMS();
			final Intent shortcutIntent = new Intent("droidmate.fakelog.SHORTCUT");
			shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			// Unlike the call shortcut, "_ic" is false, "_no" is true and "_re" carries the int 0
			// rather than a file name. "_me" and "_ty" appear only in this shortcut.
			shortcutIntent.putExtra("_ic", false);
			shortcutIntent.putExtra("_in", increase);
			shortcutIntent.putExtra("_da", mConf.getCustomTimeInMilis());
			shortcutIntent.putExtra("_na", name);
			shortcutIntent.putExtra("_nu", number);
			shortcutIntent.putExtra("_me", msg);
			shortcutIntent.putExtra("_re", 0);
			shortcutIntent.putExtra("_ty", MESSAGE_TYPE_INBOX);
			shortcutIntent.putExtra("_no", true);
			shortcutIntent.putExtra("_cu", (increase == 0));
			shortcutIntent.putExtra("_dt", formatCustomTime());
			
			// The shortcut label falls back to the number when no name was entered.
			String mapKey = name;
			if (TextUtils.isEmpty(mapKey)) {
				mapKey = number;
			}
			final Intent intent = new Intent();
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, mapKey);
			
			Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.ic_shortcut_sms);
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, b);
			intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			getActivity().sendBroadcast(intent);
			
			// Shown whether or not the launcher accepted the shortcut.
			Toast.makeText(getActivity(), R.string.shortcut_msg, Toast.LENGTH_SHORT).show();
		}
	}

}
