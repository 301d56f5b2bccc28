package org.dalritro.fakelog.tab;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import org.dalritro.fakelog.R;
import org.dalritro.fakelog.activity.FakeLogActivity;

/**
 * Tab that writes an SMS straight into the log at the custom date. It has no delay choices; read
 * state, direction and notification are set by the user.
 */
public class TabSMSLog extends TabFakeLog {

	private TextWatcherEx mMessageTextWatcher;

	private EditText mMessageView;
	private CheckBox mNotifCheck;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle icicle) {
		View v = inflater.inflate(R.layout.tab_sms_log, container, false);
		setupContactView(v);
		setupCustomDateView(v);
		setupMyView(v);
		return v;
	}

	private void setupMyView(View v) {
		// Kept so the radio buttons can be looked up when saving.
		mRootView = v;
		v.findViewById(R.id.action_create).setOnClickListener(this);
		mNotifCheck = (CheckBox) v.findViewById(R.id.check_notif);
		mMessageView = (EditText) v.findViewById(R.id.edit_message);
	}

	@Override
	public void updateMessageView() {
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
		if (id == R.id.buttonCustom) {
			getActivity().showDialog(FakeLogActivity.DIALOG_CUSTOM_DATE);
		} else if (id == R.id.action_create) {
			onSaveSMSSchedule();
		} else {
			super.onClick(v);
		}
	}

	private void onSaveSMSSchedule() {
		String name = mNameView.getText().toString();
		String number = mNumberView.getText().toString();
		String msg = mMessageView.getText().toString();
		if (TextUtils.isEmpty(number) || TextUtils.isEmpty(msg)) {
			Toast.makeText(getActivity(), R.string.invalid_number_message,
					Toast.LENGTH_SHORT).show();
		} else {
			int read = getReadStatus();
			int type = getMsgType();
			boolean createNotif = mNotifCheck.isChecked();
			// A delay of 0 with the custom flag true means the entry always takes the custom date.
			// Unlike the other tabs, the activity stays open afterwards.
			onProcessSMSItem(getActivity(), 0, mConf.getCustomTimeInMilis(), name, number,
					msg, read, type, createNotif, true, formatCustomTime());
		}
	}

	// 1 = read, 0 = unread; sent messages default to read
	private int getReadStatus() {
		RadioButton readRadio = (RadioButton) mRootView
				.findViewById(R.id.readRadio);
		RadioButton unreadRadio = (RadioButton) mRootView
				.findViewById(R.id.unreadRadio);
		// With neither radio checked, the message is unread unless the type is sent.
		int read = 0;
		if (readRadio.isChecked()) {
			read = 1;
		} else if (unreadRadio.isChecked()) {
			read = 0;
		} else if (getMsgType() == MESSAGE_TYPE_SENT) {
			read = 1;
		}
		return read;
	}

	// 1 = received, 2 = sent, 0 = none selected
	private int getMsgType() {
		RadioButton receivedSmsRadio = (RadioButton) mRootView
				.findViewById(R.id.receivedSmsRadio);
		RadioButton sentSmsRadio = (RadioButton) mRootView
				.findViewById(R.id.sentSmsRadio);
		// Stays 0 when neither direction radio is checked.
		int type = 0;
		if (receivedSmsRadio.isChecked()) {
			type = MESSAGE_TYPE_INBOX;
		} else if (sentSmsRadio.isChecked()) {
			type = MESSAGE_TYPE_SENT;
		}
		return type;
	}
}
