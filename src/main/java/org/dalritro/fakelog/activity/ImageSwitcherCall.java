package org.dalritro.fakelog.activity;

import android.app.Activity;

import org.dalritro.fakelog.R;

// SKELETON: filled by the About-tab screens work
public class ImageSwitcherCall extends Activity {
	/** The call themes; Configuration.getCallTheme is an index into it. */
	public static final int[] THEMES = { R.drawable.call_theme_1, R.drawable.call_theme_2, R.drawable.call_theme_3 };
}
