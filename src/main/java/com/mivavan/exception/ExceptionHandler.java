/*
 * Handles uncaught exceptions by turning the crash's stack trace into text and reporting it
 * through the application's sendException with the fatal flag given at construction. It then hands
 * the crash to whichever default handler was installed when this object was built.
 */
package com.mivavan.exception;

import android.content.Context;
import android.util.Log;

import com.mivavan.analytics.AnalyticApp;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
	private Context mContext;
	private boolean mFatal;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public ExceptionHandler(Context context, boolean isFatal) {
		mContext = context;
		mFatal = isFatal;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Any failure while reporting is logged and swallowed, so the default handler below still
		// runs. This includes the cast failing when the application is not an AnalyticApp.
		try {
			StringWriter trace = new StringWriter();
			ex.printStackTrace(new PrintWriter(trace));
			((AnalyticApp) mContext.getApplicationContext()).sendException(trace.toString(), mFatal);
		} catch (Throwable e) {
			Log.e("ExceptionHandler", "could not report the crash", e);
		}
		// Forwarding lets the platform's usual crash handling go ahead. It is skipped when no
		// default handler was set.
		if (mDefaultHandler != null)
			mDefaultHandler.uncaughtException(thread, ex);
	}
}
