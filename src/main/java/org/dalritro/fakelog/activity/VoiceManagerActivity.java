package org.dalritro.fakelog.activity;

import android.app.Activity;

// SKELETON: filled by the About-tab screens work
public class VoiceManagerActivity extends Activity {
}
