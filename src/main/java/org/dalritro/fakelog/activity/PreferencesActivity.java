/*
 * Shows the preference screen defined in the preferences XML resource and does no further handling
 * of changes.
 */
package org.dalritro.fakelog.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import org.dalritro.fakelog.R;

public class PreferencesActivity extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
