/*
 * Provides static entry points that forward to AnalyticApp when the application is one and
 * otherwise do nothing, so callers need no type check.
 */
package com.mivavan.analytics;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;

public class Analytics {
	public static void sendScreen(Activity context) {
		Application app = context.getApplication();
		if (app instanceof AnalyticApp)
			((AnalyticApp) app).sendScreen(context);
	}

	public static void sendScreen(Fragment context) {
		// The fragment must be attached, since a detached fragment has no activity through which
		// to reach the application.
		Application app = context.getActivity().getApplication();
		if (app instanceof AnalyticApp)
			((AnalyticApp) app).sendScreen(context);
	}

	/**
	 * A null app, or one that is not an AnalyticApp, fails the instanceof test and the event is
	 * dropped.
	 */
	public static void sendEvent(Application app, String category,
			String action, String label) {
		if (app instanceof AnalyticApp)
			((AnalyticApp) app).sendEvent(category, action, label);
	}

	public static void sendException(Application app, String description,
			boolean isFatal) {
		if (app instanceof AnalyticApp)
			((AnalyticApp) app).sendException(description, isFatal);
	}

	public static void sendSocial(Application app, String network,
			String action, String target) {
		if (app instanceof AnalyticApp)
			((AnalyticApp) app).sendSocial(network, action, target);
	}
}
