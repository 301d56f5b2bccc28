/*
 * Application class that, on start, registers license callbacks which store a valid or rejected
 * status, then sends the license check. Its static helpers read that stored status and show a
 * dialog that links to the pro package in the market.
 */
package org.dalritro.fakelog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.mivavan.analytics.AnalyticApp;
import com.mivavan.common.utils.Intents;
import com.mivavan.common.utils.LicenseUtil;

public class FakeLogApplication extends AnalyticApp {

	@Override
	public void onCreate() {
		super.onCreate();
		// The callback is registered before the request is sent, so a listener is already in place
		// when a result comes back.
		LicenseUtil.register(this, new LicenseUtil.LicenseStatusCallBack() {
			@Override
			public void onLicenseAccepted() {
				LicenseUtil.setLicenseStatus(FakeLogApplication.this, R.string.pref_license_status,
						LicenseUtil.LICENSE_STATUS_VALID);
			}

			@Override
			public void onLicenseRejected() {
				LicenseUtil.setLicenseStatus(FakeLogApplication.this, R.string.pref_license_status,
						LicenseUtil.LICENSE_STATUS_NO);
			}
		});
		LicenseUtil.sendLicenseCheckingRequest(this);
	}

	public static boolean isInvalidLicense(Context context) {
		return LicenseUtil.isInvalidLicenseStatus(context, R.string.pref_license_status);
	}

	/**
	 * The context is final so that the click listener below can still use it after showProDialog
	 * has returned.
	 */
	public static void showProDialog(final Context context) {
		new AlertDialog.Builder(context)
			.setTitle(R.string.pro_title)
			.setMessage(R.string.pro_message)
			.setPositiveButton(R.string.upgrade, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Intents.startMarketAppActivity(context, context.getString(R.string.pro_package));
				}
			})
			.setNegativeButton(android.R.string.cancel, null)
			.show();
	}
}
