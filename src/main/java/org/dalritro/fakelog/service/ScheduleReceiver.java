/*
 * Turns a scheduled broadcast into a fake SMS or call event and then removes the scheduled row
 * from the app database. Intents carrying a "message" extra are written to the SMS log, with an
 * optional notification. Otherwise an incoming call type opens the ringing screen, and any other
 * call type is written to the call log with an optional missed-call notification. The "sms_id" or
 * "call_id" extra picks the row that is passed to RemoveCall.
 */
package org.dalritro.fakelog.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog.Calls;

import java.sql.SQLException;

import org.dalritro.fakelog.activity.IncomingCallActivity;
import org.dalritro.fakelog.helper.DbHelper;
import org.dalritro.fakelog.helper.LogHelper;
import org.dalritro.fakelog.helper.NotificationHelper;

public class ScheduleReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String name = intent.getStringExtra("name");
		String number = intent.getStringExtra("number");
		// Notifications are shown only when "nof" is exactly 1; a missing extra defaults to 0,
		// which means no notification.
		boolean notif = intent.getIntExtra("nof", 0) == 1;
		int id;
		if (intent.hasExtra("message")) {
			String message = intent.getStringExtra("message");
			long date = System.currentTimeMillis();
			LogHelper.insertSMSEntry(context, number, message, date, intent.getIntExtra("read", 0),
					intent.getIntExtra("type", 0), false);
			if (notif)
				NotificationHelper.addSMSNotification(context, name, number, message, date);
			id = intent.getIntExtra("sms_id", 0);
		} else {
			int callType = intent.getIntExtra("calltype", 0);
			// An incoming call is not logged here; only the call screen is started, with the name,
			// number and voice handed on.
			if (callType == Calls.INCOMING_TYPE) {
				Intent call = new Intent(context, IncomingCallActivity.class);
				call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				call.putExtra("name", name);
				call.putExtra("number", number);
				call.putExtra("voice", intent.getStringExtra("voice"));
				context.startActivity(call);
			} else {
				// When no "date" extra is present, the entry is stamped with the current time.
				long date = intent.getLongExtra("date", System.currentTimeMillis());
				Uri uri = LogHelper.insertCallEntry(context, name, number, date, intent.getIntExtra("duration", 0), callType, false);
				if (notif)
					NotificationHelper.addMissedCallNotification(context, name, number, date, uri);
			}
			id = intent.getIntExtra("call_id", 0);
		}
		// An id of 0, the default when the extra is absent, skips the database work.
		if (id > 0) {
			DbHelper adapter = new DbHelper(context);
			try {
				adapter.openWrite();
				adapter.RemoveCall(id);
				adapter.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}
