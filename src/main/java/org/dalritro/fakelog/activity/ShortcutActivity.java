package org.dalritro.fakelog.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CallLog.Calls;

import org.dalritro.fakelog.FakeLogApplication;
import org.dalritro.fakelog.tab.TabFakeLog;

/**
 * Runs a shortcut's stored call or SMS entry and closes without showing a screen. Every field
 * comes from an extra, and a missing extra falls back to the default written beside it.
 */
public class ShortcutActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When unlicensed, the method returns before finish(), so the activity stays open under
		// the pro dialog.
		if (FakeLogApplication.isInvalidLicense(this)) {
			FakeLogApplication.showProDialog(this);
			return;
		}
		Intent i = getIntent();
		// A missing "_ic" counts as a call. The SMS branch reads "_re" as an int, while the call
		// branch reads it as a string.
		if (i.getBooleanExtra("_ic", true))
			TabFakeLog.onProcessCallItem(this, i.getIntExtra("_in", 5), i.getIntExtra("_du", 0), i.getLongExtra("_da", 0),
					i.getStringExtra("_na"), i.getStringExtra("_nu"), i.getIntExtra("_ct", Calls.INCOMING_TYPE), i.getBooleanExtra("_no", false),
					i.getBooleanExtra("_cu", false), i.getStringExtra("_dt"), i.getStringExtra("_re"));
		else
			TabFakeLog.onProcessSMSItem(this, i.getIntExtra("_in", 5), i.getLongExtra("_da", 0), i.getStringExtra("_na"),
					i.getStringExtra("_nu"), i.getStringExtra("_me"), i.getIntExtra("_re", 0), i.getIntExtra("_ty", TabFakeLog.MESSAGE_TYPE_INBOX),
					i.getBooleanExtra("_no", true), i.getBooleanExtra("_cu", false), i.getStringExtra("_dt"));
		finish();
	}
}
