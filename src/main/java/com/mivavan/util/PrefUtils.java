/*
 * Reads and writes a long preference by key. Each call builds a new MCLongPreference wrapper and
 * passes the given default to its getValue.
 */
package com.mivavan.util;

import android.content.Context;

import com.mivavan.common.pref.MCLongPreference;

public class PrefUtils {

	public static long getLongPreference(Context context, String key, long defaultValue) {
		return new MCLongPreference(context, key).getValue(defaultValue);
	}

	public static void setLongPreference(Context context, String key, long value) {
		new MCLongPreference(context, key).setValue(value);
	}
}
