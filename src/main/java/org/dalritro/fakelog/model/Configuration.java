/*
 * Holds the folder used for voice recordings and typed accessors for two stored settings. One is
 * whether the proximity guide is shown (default true), and the other is the call theme index
 * (default 0).
 */
package org.dalritro.fakelog.model;

import android.content.Context;
import android.os.Environment;

import com.mivavan.common.pref.MCBooleanPreference;
import com.mivavan.common.pref.MCIntegerPreference;

public class Configuration {
	/**
	 * Computed once when the class loads; recordings are both saved to and played from this
	 * folder.
	 */
	public static final String AUDIO_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FakeLog/voice";

	public static final String KEY_SHOW_PROXIMITY_GUIDE = "show_proximity_guide";
	public static final String KEY_CALL_THEME = "call_theme";

	public static boolean isShowProximityGuide(Context context) {
		return new MCBooleanPreference(context, KEY_SHOW_PROXIMITY_GUIDE).getValue(true);
	}

	public static void setShowProximityGuide(Context context, boolean show) {
		new MCBooleanPreference(context, KEY_SHOW_PROXIMITY_GUIDE).setValue(show);
	}

	/**
	 * This is an index into ImageSwitcherCall.THEMES.
	 */
	public static int getCallTheme(Context context) {
		return new MCIntegerPreference(context, KEY_CALL_THEME).getValue(0);
	}

	public static void setCallTheme(Context context, int theme) {
		new MCIntegerPreference(context, KEY_CALL_THEME).setValue(theme);
	}
}
