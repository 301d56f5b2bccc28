/*
 * Defines an analytics backend, which AnalyticApp either loads reflectively or replaces with its
 * empty DummyAnalytic.
 */
package com.mivavan.analytics;

import android.app.Application;

public interface AnalyticProxy {
	public void setApplication(Application app);

	public void sendScreen(Object object);

	public void sendEvent(String category, String action, String label);

	public void sendException(String description, boolean isFatal);

	public void sendSocial(String network, String action, String target);
}
