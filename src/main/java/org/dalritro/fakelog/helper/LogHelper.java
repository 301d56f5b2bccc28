/*
 * Inserts entries into the system call log and into the SMS provider, returning the URI of the new
 * row from the content resolver.
 */
package org.dalritro.fakelog.helper;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.provider.Telephony.Sms;

public class LogHelper {
	public static Uri insertCallEntry(Context c, String name, String number, long date, int duration, int type, boolean flag) {
		ContentValues values = new ContentValues();
		// CACHED_NAME is the name stored with the entry, and type sets the kind of call, such as
		// incoming or missed.
		values.put(Calls.CACHED_NAME, name);
		values.put(Calls.NUMBER, number);
		values.put(Calls.DATE, date);
		values.put(Calls.DURATION, duration);
		values.put(Calls.TYPE, type);
		return c.getContentResolver().insert(Calls.CONTENT_URI, values);
	}

	public static Uri insertSMSEntry(Context c, String number, String message, long date, int read, int type, boolean flag) {
		ContentValues values = new ContentValues();
		values.put(Sms.ADDRESS, number);
		values.put(Sms.BODY, message);
		values.put(Sms.DATE, date);
		values.put(Sms.READ, read);
		values.put(Sms.TYPE, type);
		// Sent messages go to the sent box; every other type, such as MESSAGE_TYPE_INBOX, goes to
		// the inbox.
		Uri uri = Uri.parse(type == Sms.MESSAGE_TYPE_SENT ? "content://sms/sent" : "content://sms/inbox");
		return c.getContentResolver().insert(uri, values);
	}
}
