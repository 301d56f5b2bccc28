package com.mivavan.common.recommedapps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mivavan.common.recommededapps.R;

public class IntentUtil {
		
	/**
	 * Open url by VIEW intent
	 * @param url
	 */
	public static void open(Context context, String url) {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public static void openStore(Context context) {
		String url = "";
		int store = context.getResources().getInteger(R.integer.store_source);
		
		switch (store) {
			case 1:
				url = "http://m.vendor.example/amazon?" + context.getPackageName();
				break;
				
			case 2:
				url = "http://m.vendor.example/samsung?" + context.getPackageName();
				break;

			default:
				url = "http://m.vendor.example/play?" + context.getPackageName();
				break;
		}

		open(context, url);
	}

	/**
	 * Call intent.start activity.<br>
	 * Add {@link Intent#FLAG_ACTIVITY_NEW_TASK} flag
	 * 
	 * @param intent
	 */
	public static void start(Context context, Intent intent) {
		try {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Call intent.start activity.<br>
	 * Add {@link Intent#FLAG_ACTIVITY_NEW_TASK} flag
	 * 
	 * @param action
	 */
	public static void start(Context context, String action) {
		try {
			Intent intent = new Intent(action);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Start an intent with specific component<br>
	 * Add {@link Intent#FLAG_ACTIVITY_NEW_TASK} flag
	 */
	public static void start(Context context, String pkg, String component) {
		try {
			Intent intent = new Intent();
			intent.setClassName(pkg, component);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Open the market page of the given package (built from
	 * common_market_app_pattern) in VIEW intent.<br>
	 * Add {@link Intent#FLAG_ACTIVITY_NEW_TASK} flag
	 * 
	 * @param pkg
	 */
	public static void startMarketApp(Context context, String pkg) {
		open(context, context.getString(R.string.common_market_app_pattern, pkg));
	}

	/**
	 * Create EMAIL intent.
	 * 
	 * @param email
	 * @param subject
	 * @param content
	 * @return
	 */
	public static Intent sendEmailIntent(String email, String subject,
			String content) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("plain/text");

		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, content);

		return emailIntent;
	}
}
