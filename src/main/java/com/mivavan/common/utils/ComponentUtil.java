/*
 * Turns the app's own components on or off through PackageManager and reads back their state. Each
 * method does nothing, or returns false, when the context or class is null. The two-argument forms
 * and setComponentEnabled pass DONT_KILL_APP to the flag-taking forms, so the process is not
 * killed to apply the change.
 */
package com.mivavan.common.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class ComponentUtil {

	public static void enableComponent(Context context, Class<?> class_, int flags) {
		if (context != null && class_ != null) {
			PackageManager pm = context.getPackageManager();
			pm.setComponentEnabledSetting(new ComponentName(context, class_),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED, flags);
		}
	}

	public static void disableComponent(Context context, Class<?> class_, int flags) {
		if (context != null && class_ != null) {
			PackageManager pm = context.getPackageManager();
			pm.setComponentEnabledSetting(new ComponentName(context, class_),
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED, flags);
		}
	}

	public static void enableComponent(Context context, Class<?> class_) {
		enableComponent(context, class_, PackageManager.DONT_KILL_APP);
	}

	public static void disableComponent(Context context, Class<?> class_) {
		disableComponent(context, class_, PackageManager.DONT_KILL_APP);
	}

	public static boolean isComponentEnabled(Context context, Class<?> class_) {
		boolean result = false;
		if (context == null || class_ == null) {
			return false;
		}
		PackageManager pm = context.getPackageManager();
		int state = pm.getComponentEnabledSetting(new ComponentName(context, class_));
		// Any state other than an explicit COMPONENT_ENABLED_STATE_DISABLED counts as enabled,
		// including the manifest default.
		if (state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
			result = true;
		}
		return result;
	}
	
	public static void setComponentEnabled(Context context, Class<?> class_, boolean enable) {
		if (enable) {
			enableComponent(context, class_);
		} else {
			disableComponent(context, class_);
		}
	}
}
