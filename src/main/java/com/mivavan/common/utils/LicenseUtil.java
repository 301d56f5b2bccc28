/*
 * Stores the last license result under a preference key and exchanges license checks by broadcast.
 * sendLicenseCheckingRequest sends the check action, and register installs a ResultReceiver that
 * forwards accept or reject broadcasts to a LicenseStatusCallBack. All action strings come from
 * resources, so sender and receiver must use the same ones. The caller owns the returned receiver
 * and must unregister it.
 */
package com.mivavan.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.mivavan.common.pref.MCIntegerPreference;

import org.dalritro.fakelog.R;

public class LicenseUtil {
	/**
	 * Status codes kept in the preference; NAN means no result has been recorded yet.
	 */
	public static int LICENSE_STATUS_NAN = 0, LICENSE_STATUS_VALID = 1, LICENSE_STATUS_NO = 2;

	public static int getLastLicenseStatus(Context context, int resId) {
		MCIntegerPreference status = new MCIntegerPreference(context, resId);
		// LICENSE_STATUS_NAN is passed as the default value for the read.
		return status.getValue(LICENSE_STATUS_NAN);
	}

	public static void setLicenseStatus(Context context, int resId, int value) {
		MCIntegerPreference status = new MCIntegerPreference(context, resId);
		status.setValue(value);
	}

	public static boolean isInvalidLicenseStatus(Context context, int resId) {
		// NAN and NO both count as invalid, so a license that was never checked is treated as not
		// valid.
		return getLastLicenseStatus(context, resId) != LICENSE_STATUS_VALID;
	}

	public static void sendLicenseCheckingRequest(Context context) {
		Intent intent = new Intent(context.getString(R.string.action_check_license));
		context.sendBroadcast(intent);
	}

	public static BroadcastReceiver register(Context context, final LicenseStatusCallBack cb) {
		BroadcastReceiver receiver = new ResultReceiver(cb);
		IntentFilter filter = new IntentFilter();
		filter.addAction(context.getString(R.string.action_reject_license));
		filter.addAction(context.getString(R.string.action_accept_license));
		context.registerReceiver(receiver, filter);
		return receiver;
	}

	public static class ResultReceiver extends BroadcastReceiver {
		private LicenseStatusCallBack mCallBack;

		public ResultReceiver(LicenseStatusCallBack cb) {
			mCallBack = cb;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action == null)
				return;

			// Action strings are read from resources on each delivery and compared with equals;
			// any other action is ignored.
			if (action.equals(context.getString(R.string.action_reject_license))) {
				mCallBack.onLicenseRejected();
			} else if (action.equals(context.getString(R.string.action_accept_license))) {
				mCallBack.onLicenseAccepted();
			}
		}
	}

	public interface LicenseStatusCallBack {
		public void onLicenseAccepted();

		public void onLicenseRejected();
	}
}
