package org.dalritro.fakelog.activity;

import android.app.Activity;

// SKELETON: filled by the About-tab screens work
public class PreferencesActivity extends Activity {
}
