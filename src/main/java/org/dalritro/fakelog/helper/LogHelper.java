package org.dalritro.fakelog.helper;

import android.content.Context;
import android.net.Uri;

// SKELETON: filled by the scheduling work
public class LogHelper {
	public static Uri insertCallEntry(Context c, String name, String number, long date, int duration, int type, boolean flag) {
		return null;
	}

	public static Uri insertSMSEntry(Context c, String number, String message, long date, int read, int type, boolean flag) {
		return null;
	}
}
