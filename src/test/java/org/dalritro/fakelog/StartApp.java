package org.dalritro.fakelog;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does (the manifest's MAIN/LAUNCHER activity) and prints its first screen: mvn -B -q test -Dtest=StartApp */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("org.dalritro.fakelog");
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		// resolveActivity gives null when the manifest declares no launcher activity in this
		// package, so this line then throws a NullPointerException.
		Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		// setup() drives the activity through create, start and resume until it is visible, so the
		// view tree and action bar tabs exist before they are printed.
		Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
		System.out.println("Started " + info.activityInfo.name);
		if (activity instanceof SherlockFragmentActivity) {
			ActionBar bar = ((SherlockFragmentActivity) activity).getSupportActionBar();
			for (int i = 0; i < bar.getTabCount(); i++)
				System.out.println("Tab: " + bar.getTabAt(i).getText() + (bar.getSelectedNavigationIndex() == i ? " (shown)" : ""));
		}
		print(activity.findViewById(android.R.id.content));
	}

	private void print(View view) {
		// A view that is INVISIBLE or GONE is skipped along with all of its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty text prints the hint in parentheses instead, as "(null)" when no hint is
			// set.
			System.out.println("  " + view.getClass().getSimpleName() + ": " + (text.getText().length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
		} else {
			System.out.println("  " + view.getClass().getSimpleName());
		}
	}
}
