/*
 * Picks an analytics backend when the app starts and forwards each send call to it. onCreate loads
 * AnalyticProxyImpl by name through reflection and falls back to the empty DummyAnalytic if that
 * fails. It then installs an ExceptionHandler as the default handler for uncaught exceptions.
 */
package com.mivavan.analytics;

import android.app.Application;

import com.mivavan.exception.ExceptionHandler;

public class AnalyticApp extends Application {
	AnalyticProxy mProxy;

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// A missing class, a failed instantiation or a class that does not implement
			// AnalyticProxy all land in the catch.
			mProxy = (AnalyticProxy) Class.forName(
					"com.mivavan.analytics.AnalyticProxyImpl").newInstance();
		} catch (Throwable e) {
			// No analytics implementation available
			mProxy = new DummyAnalytic();
		}

		mProxy.setApplication(this);
		mHandler = new ExceptionHandler(this, true);
		Thread.setDefaultUncaughtExceptionHandler(mHandler);
	}

	/**
	 * Each send method relies on onCreate having assigned mProxy first.
	 */
	public void sendScreen(Object object) {
		mProxy.sendScreen(object);
	}

	public void sendEvent(String category, String action, String label) {
		mProxy.sendEvent(category, action, label);
	}

	public void sendException(String description, boolean isFatal) {
		mProxy.sendException(description, isFatal);
	}

	public void sendSocial(String network, String action, String target) {
		mProxy.sendSocial(network, action, target);
	}

	private ExceptionHandler mHandler;

	class DummyAnalytic implements AnalyticProxy {

		@Override
		public void setApplication(Application con) {

		}

		@Override
		public void sendScreen(Object object) {

		}

		@Override
		public void sendEvent(String category, String action, String label) {

		}

		@Override
		public void sendException(String description, boolean isFatal) {

		}

		@Override
		public void sendSocial(String network, String action, String target) {

		}
	}

}
