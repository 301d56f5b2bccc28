/*
 * Wraps platform Intent launches for activities, email, store pages, URLs, app settings and other
 * installed apps. Most launch methods catch any Throwable and print it, so failures such as a
 * missing handler don't reach the caller. Store links are built by formatting a package or author
 * into string resources. launchOrIntroduceApp combines existApp and launchApp: it tries each given
 * package in turn, and if none launches it shows a dialog whose download button opens the store
 * page of the first package.
 */
package com.mivavan.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.mivavan.common.recommedapps.IntentUtil;

import java.util.List;

import org.dalritro.fakelog.R;

public class Intents {

	/**
	 * Returns true only when startActivity returned without throwing.
	 */
	public static boolean startActivity(Context context, Class clazz) {
		boolean ret = false;
		try {
			Intent intent = new Intent(context, clazz);
			context.startActivity(intent);
			ret = true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static boolean startActivity(Activity context, Class clazz, int requestCode) {
		try {
			Intent intent = new Intent(context, clazz);
			context.startActivityForResult(intent, requestCode);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return true;
	}

	public static void startEmailIntent(Context context, String emailAddress, String subject, String content) {
		try {
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { emailAddress });
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
			// FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, such as an
			// application or service context; without it the platform throws.
			emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(emailIntent);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	public static void startMarketAppActivity(Context context, String apkpackage) {
		try {
			// The package name is substituted into a format string resource, so the store URI
			// comes from resources rather than code.
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.common_market_app_pattern, apkpackage)));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public static void openMivaVanStore(Context context) {
		IntentUtil.openStore(context);
	}

	public static void openUrl(Context context, String url) {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * urlID is a string resource id, resolved by getString before it is parsed.
	 */
	public static void openUrl(Context context, int urlID) {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(urlID)));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public static void startMarketDevActivity(Context context, String author) {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.common_market_dev_pattern, author)));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} catch (Throwable t) {

		}
	}

	/**
	 * Builds, without starting it, an explicit launcher intent for the named package and activity
	 * class; the caller starts it.
	 */
	public static Intent getLaunchIntent(String pkg, String clz) {
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		i.setComponent(new ComponentName(pkg, clz));
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return i;
	}

	public static void startMarketAppActivityForResult(Activity context, String pkgName, int id) {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.common_market_app_pattern, pkgName)));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivityForResult(i, id);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public static void showPackageDetail(Context activity, String pkg) {
		boolean done = true;
		try {
			// Opens the system settings page for pkg through a package: URI; done becomes false
			// only if this throws.
			Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.setData(Uri.parse("package:" + pkg));
			activity.startActivity(intent);
			done = true;
		} catch (Throwable e) {
			done = false;
			e.printStackTrace();
		}

		// Fall back to the settings app's details screen when the standard action is unavailable
		if (!done) {
			try {
				Intent intent = new Intent();
				// The settings activity is named explicitly, and the package goes in the extra
				// keyed pkg rather than in a data URI.
				final String APP_PKG_NAME_22 = "pkg";
				final String APP_DETAILS_PACKAGE_NAME = "com.android.settings";
				final String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";

				intent.setClassName(APP_DETAILS_PACKAGE_NAME, APP_DETAILS_CLASS_NAME);
				intent.putExtra(APP_PKG_NAME_22, pkg);
				activity.startActivity(intent);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Checks whether any activity can take an intent with this action, an optional scheme and an
	 * optional MIME type, by resolving a synthetic intent; context must not be null.
	 */
	public static boolean isIntentAvailable(Context context, String action, String mimeType, String schema) {
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);
		if (!TextUtils.isEmpty(schema) && !TextUtils.isEmpty(mimeType)) {
			Uri fakeWEb = Uri.parse(schema + "://hyper/faker");
			intent.setDataAndType(fakeWEb, mimeType);
		} else if (!TextUtils.isEmpty(schema)) {
			Uri fakeWEb = Uri.parse(schema + "://hyper/faker");
			intent.setData(fakeWEb);
		} else if (!TextUtils.isEmpty(mimeType)) {
			intent.setType(mimeType);
		}
		// MATCH_DEFAULT_ONLY keeps only activities with CATEGORY_DEFAULT, the ones startActivity
		// would resolve for an implicit intent.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	/**
	 * appPkgs are string resource ids of package names; null or empty makes the call a no-op. E.g.
	 * with ids for packages A then B and only B installed, A fails existApp, B is launched and the
	 * method returns with no dialog.
	 */
	public static void launchOrIntroduceApp(final Activity activity, int appName, int appDesc,
			final int... appPkgs) {
		if (appPkgs != null && appPkgs.length != 0) {
			for (int appPkg : appPkgs) {
				String pkg = activity.getString(appPkg);
				if (existApp(activity, pkg)) {
					try {
						launchApp(activity, pkg);
						return;
					} catch (Throwable t) {

					}
				}
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(appDesc).setTitle(appName)
					.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Download always targets the store page of the first listed package.
							startMarketAppActivity(activity, activity.getString(appPkgs[0]));
							dialog.dismiss();
						}
					});
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	public static void launchApp(Context activity, String pkg) throws NameNotFoundException,
			ActivityNotFoundException {
		PackageManager pm = activity.getPackageManager();
		Intent intent = pm.getLaunchIntentForPackage(pkg);
		activity.startActivity(intent);
	}

	/**
	 * Looks up pkg with flags 0; an unknown package throws NameNotFoundException, which becomes
	 * false.
	 */
	public static boolean existApp(Context activity, String pkg) {
		boolean exists = true;
		PackageManager pm = activity.getPackageManager();
		try {
			ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
			if (info == null)
				exists = false;
		} catch (NameNotFoundException e) {
			exists = false;
		}
		return exists;
	}
}
