/*
 * Opens an email to the feedback address through Intents.startEmailIntent, with a subject built
 * from the app name and device details from Devices.
 */
package com.mivavan.about;

import android.app.Activity;

import com.mivavan.common.utils.Devices;
import com.mivavan.common.utils.Intents;

public class Feedback {

	public static void start(Activity activity) {
		Intents.startEmailIntent(activity, activity.getString(R.string.feedback_email),
				activity.getString(R.string.app_name) + " - Feedback", Devices.buildDeviceInfo(activity));
	}
}
