/*
 * Builds the call-log tab: it inflates its layout, wires the shared contact and custom-date
 * controls from the base class, and adds a duration field and a notification checkbox. On the
 * create action it checks the number and passes a call entry to the base class's static processor.
 * That entry is always custom-dated, using the time held in the shared config.
 */
package org.dalritro.fakelog.tab;

import android.os.Bundle;
import android.provider.CallLog.Calls;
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

public class TabCallLog extends TabFakeLog {
	
	private CheckBox mCallNotifCheck;
	private EditText mDurationView;
	
	@Override
	public View onCreateView(LayoutInflater inf, ViewGroup grp, Bundle icicle) {
		View v = inf.inflate(R.layout.tab_call_logs, grp, false);
		setupContactView(v);
		setupCustomDateView(v);
		setupMyView(v);
		return v;
	}

	/**
	 * This assigns mRootView, which getCallType later searches for the radio buttons, so it must
	 * run before any create click is handled.
	 */
	private void setupMyView(View v) {
		mRootView = v;
		v.findViewById(R.id.action_create).setOnClickListener(this);
		mDurationView = (EditText)v.findViewById(R.id.edit_duration);
		mCallNotifCheck = (CheckBox) v.findViewById(R.id.check_notif);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.buttonCustom)
			getActivity().showDialog(FakeLogActivity.DIALOG_CUSTOM_DATE);
		else if(id == R.id.action_create)
			onSaveCallLogSchedule();
		else
			super.onClick(v);
	}

	/**
	 * An empty number shows a toast and stops. A duration that is empty or not numeric falls back
	 * to 30, so "" or "abc" both give 30. Passing increase 0 with isCustom true makes
	 * onProcessCallItem use the configured custom time: a past time writes the log at once, and a
	 * future time schedules an alarm. The record argument is an empty string.
	 */
	private void onSaveCallLogSchedule() {
		String name = mNameView.getText().toString();
		String number = mNumberView.getText().toString();
		String sduration = mDurationView.getText().toString();
		
		if(TextUtils.isEmpty(number)) {
			Toast.makeText(getActivity(), R.string.invalid_number, Toast.LENGTH_SHORT).show();
			return;
		}
		
		int duration = 30;
		try {
			duration = Integer.parseInt(sduration);
		} catch (Throwable e) {
		}
		
		int callType = getCallType();
		boolean notif = mCallNotifCheck.isChecked();
		
		onProcessCallItem(getActivity(), 0, duration, mConf.getCustomTimeInMilis(),
				name, number, callType, notif, true, formatCustomTime(), "");
	}

	/**
	 * Returns 0 when none of the three radio buttons is checked.
	 */
	private int getCallType() {
		final RadioButton incomingCallRadio = (RadioButton) mRootView.findViewById(R.id.incomingCallRadio);
        final RadioButton outgoingCallRadio = (RadioButton) mRootView.findViewById(R.id.outgoingCallRadio);
        final RadioButton missedCallRadio = (RadioButton) mRootView.findViewById(R.id.missedCallRadio);

        int CALL_TYPE = 0;
    	if (incomingCallRadio.isChecked()) {
    		CALL_TYPE = Calls.INCOMING_TYPE;
        } else if (outgoingCallRadio.isChecked()) {
        	CALL_TYPE = Calls.OUTGOING_TYPE;
        } else if(missedCallRadio.isChecked()) {
        	CALL_TYPE = Calls.MISSED_TYPE;
        }
		return CALL_TYPE;
	}
	
}
