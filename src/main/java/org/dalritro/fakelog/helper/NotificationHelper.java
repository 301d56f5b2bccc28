/*
 * Posts status bar notifications for a missed call and for a received SMS, titled with the name or
 * with the number when the name is empty. Each kind uses one fixed id, so a new notification of
 * the same kind replaces the previous one.
 */
package org.dalritro.fakelog.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.text.TextUtils;

import org.dalritro.fakelog.R;

public class NotificationHelper {
	private static final int ID_MISSED_CALL = 1;
	private static final int ID_SMS = 2;

	/**
	 * The id is also the PendingIntent request code, which keeps the two kinds' intents apart.
	 */
	private static void notify(Context c, int id, int icon, String name, String number, String text, long date, Intent intent) {
		Notification notification = new Notification.Builder(c)
			.setSmallIcon(icon)
			.setContentTitle(TextUtils.isEmpty(name) ? number : name)
			.setContentText(text)
			.setWhen(date)
			.setAutoCancel(true)
			.setContentIntent(PendingIntent.getActivity(c, id, intent, 0))
			.getNotification();
		((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
	}

	public static void addMissedCallNotification(Context c, String name, String number, long date, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Setting the call log content type makes tapping open the call log list.
		intent.setType(Calls.CONTENT_TYPE);
		notify(c, ID_MISSED_CALL, android.R.drawable.stat_notify_missed_call, name, number,
				c.getString(R.string.missed_call), date, intent);
	}

	public static void addSMSNotification(Context c, String name, String number, String message, long date) {
		// The sms: URI carries the number, so tapping opens messaging addressed to that number.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + number));
		notify(c, ID_SMS, android.R.drawable.stat_notify_chat, name, number, message, date, intent);
	}
}
