/*
 * Reads and writes the fake call and SMS settings in the default shared preferences: name, number,
 * message, two delay values and a custom date and time. Each write is committed immediately.
 * getInstance builds a new object on each call, so instances share state only through the stored
 * preferences.
 */
package org.dalritro.fakelog.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

public class Config {
	private SharedPreferences mPref;

	private Config(Context context) {
		// The application context is used so that holding a Config does not keep an activity
		// alive.
		mPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	public static Config getInstance(Context context) {
		return new Config(context);
	}

	private String getString(String key) {
		// An unset string reads as an empty string, never null.
		return mPref.getString(key, "");
	}

	private void putString(String key, String value) {
		// commit writes synchronously, so a value read right after a setter returns is already
		// stored.
		mPref.edit().putString(key, value).commit();
	}

	private int getInt(String key, int defaultValue) {
		return mPref.getInt(key, defaultValue);
	}

	private void putInt(String key, int value) {
		mPref.edit().putInt(key, value).commit();
	}

	public String getName() { return getString("name"); }
	public void setName(String name) { putString("name", name); }

	public String getNumber() { return getString("number"); }
	public void setNumber(String number) { putString("number", number); }

	public String getMessage() { return getString("message"); }
	public void setMessage(String message) { putString("message", message); }

	/**
	 * Both delay values default to 5 when unset.
	 */
	public int getWhenCall() { return getInt("when_call", 5); }
	public void setWhenCall(int when) { putInt("when_call", when); }

	public int getWhenSMS() { return getInt("when_sms", 5); }
	public void setWhenSMS(int when) { putInt("when_sms", when); }

	/**
	 * Each custom date or time field defaults to that field of the current moment when unset, so
	 * an untouched picker opens at now.
	 */
	public int getCustomMinute() { return getInt("custom_minute", Calendar.getInstance().get(Calendar.MINUTE)); }
	public void setCustomMinute(int minute) { putInt("custom_minute", minute); }

	public int getCustomHour() { return getInt("custom_hour", Calendar.getInstance().get(Calendar.HOUR_OF_DAY)); }
	public void setCustomHour(int hour) { putInt("custom_hour", hour); }

	public int getCustomDay() { return getInt("custom_day", Calendar.getInstance().get(Calendar.DATE)); }
	public void setCustomDay(int day) { putInt("custom_day", day); }

	/**
	 * The month is zero-based as in Calendar, so 0 stands for January.
	 */
	public int getCustomMonth() { return getInt("custom_month", Calendar.getInstance().get(Calendar.MONTH)); }
	public void setCustomMonth(int month) { putInt("custom_month", month); }

	public int getCustomYear() { return getInt("custom_year", Calendar.getInstance().get(Calendar.YEAR)); }
	public void setCustomYear(int year) { putInt("custom_year", year); }

	/**
	 * Builds the stored custom moment in the default time zone, with seconds and milliseconds set
	 * to zero. For example, a stored hour of 14 and minute of 5 give 14:05:00.000 on the stored
	 * day. Any unset field falls back to the current value on its own.
	 */
	public long getCustomTimeInMilis() {
		Calendar cal = Calendar.getInstance();
		cal.set(getCustomYear(), getCustomMonth(), getCustomDay(), getCustomHour(), getCustomMinute(), 0);
		// set with six fields leaves the milliseconds taken from getInstance, so they are cleared
		// here to keep the result on a whole second.
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}
}
