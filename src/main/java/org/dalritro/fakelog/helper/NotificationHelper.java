package org.dalritro.fakelog.helper;

import android.content.Context;
import android.net.Uri;

// SKELETON: filled by the scheduling work
public class NotificationHelper {
	public static void addMissedCallNotification(Context c, String name, String number, long date, Uri uri) {
	}

	public static void addSMSNotification(Context c, String name, String number, String message, long date) {
	}
}
