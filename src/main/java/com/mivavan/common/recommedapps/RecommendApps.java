/*
 * Shows a screen listing recommended apps, read from parallel resource arrays, plus links to a
 * store page, a website and a social page. Callers go through the static show methods, which pass
 * two booleans as intent extras; onCreate reads them back to decide whether clicks close the
 * screen and whether the "don't show again" box appears. The methods and the activity share three
 * default SharedPreferences keys: the last show time, the first-show flag and the don't-show
 * choice. onBackPressed saves the box's state, and show() reads it on later calls and clears it
 * after ten days.
 */
package com.mivavan.common.recommedapps;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivavan.common.recommededapps.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendApps extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Set false once the screen has been shown with the don't-show box enabled; until then the box
	 * stays hidden.
	 */
	private static final String KEY_FIRST_SHOW = "recommend_app_sc";
	/**
	 * Written true only from onBackPressed when the box is checked; cleared by show() once ten
	 * days have passed since the previous call.
	 */
	private static final String KEY_DONTSHOW = "recommend_app_ds";
	private static final String KEY_LAST_SHOW = "recommend_app_last_show";

	/**
	 * Short extra keys shared by the static launchers and onCreate; both sides must use the same
	 * strings.
	 */
	private static final String EXTRA_CLOSE_ON_CLICK = "col";
	private static final String EXTRA_DONT_SHOW_BOX = "dsb";

	private ArrayList<App> mData;
	private AppAdapter mAdapter;
	private boolean mCloseOnClick;
	private boolean mDontShowBox;
	private CheckBox mDontShowCheck;
	private SharedPreferences mPref;

	/**
	 * Opens this activity directly by class, with both flags false, so clicks keep it open and the
	 * box is never shown. Unlike the four-argument show, it ignores the saved preferences.
	 */
	public static void show(Context context) {
		try {
			Intent i = new Intent(context, RecommendApps.class);
			i.putExtra(EXTRA_CLOSE_ON_CLICK, false);
			i.putExtra(EXTRA_DONT_SHOW_BOX, false);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	/**
	 * Launches by action with closeOnClick true and no don't-show box, so the screen is always
	 * started.
	 */
	public static void show(Context context, String action) {
		show(context, action, true, false);
	}
	
	/**
	 * Like show(context, action), but it enables the don't-show box, so a saved "don't show again"
	 * choice can suppress the screen.
	 */
	public static void showBackKeyPressed(Context context, String action) {
		show(context, action, true, true);
	}
	
	
	/**
	 * <li>If more than 10 days have passed since the last call, the
	 * "DON'T SHOW AGAIN" choice is cleared.
	 * <li>If the user has chosen "DON'T SHOW AGAIN" and dontShowBox is true,
	 * nothing is shown.
	 * @param context Application context
	 * @param action Action to launch 
	 * @param closeOnClick If true: finish the activity when an item is clicked
	 * @param dontShowBox If true, show "Don't show again" check box from the second time on
	 */
	static void show(Context context, String action, boolean closeOnClick, boolean dontShowBox) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		long lastShow = pref.getLong(KEY_LAST_SHOW, 0);
		// Ten days is 10 * 24 * 3600 * 1000 = 864,000,000 ms, which fits in an int, so the sum
		// with lastShow is computed without overflow. On the first call lastShow is 0, so the
		// check passes and the choice is reset.
		long current = System.currentTimeMillis();
		//after 10 days 
		if (current > lastShow + 10 * 24 * 3600 * 1000) {
			pref.edit().putBoolean(KEY_DONTSHOW, false).commit();
		}
		// The time is stored on every call, even when nothing is shown, so the ten days count from
		// the latest call and not from the latest display.
		pref.edit().putLong(KEY_LAST_SHOW, current).commit();
		
		// Shown when the user has not opted out, or when this call has no box to honor. For
		// example, showBackKeyPressed after an opt-out six days ago shows nothing, while
		// show(context, action) still opens it.
		if (!pref.getBoolean(KEY_DONTSHOW, false) || !dontShowBox) {
			try {
				Intent i = new Intent(action);
				i.putExtra(EXTRA_CLOSE_ON_CLICK, closeOnClick);
				i.putExtra(EXTRA_DONT_SHOW_BOX, dontShowBox);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The platform requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_apps);
		mPref = PreferenceManager.getDefaultSharedPreferences(this);

		try {
			// A missing extra defaults to closing on click. If reading the extras throws,
			// mDontShowBox keeps its field default of false.
			mCloseOnClick = getIntent().getBooleanExtra(EXTRA_CLOSE_ON_CLICK,
					true);
			mDontShowBox = getIntent().getBooleanExtra(EXTRA_DONT_SHOW_BOX,
					false);
		} catch (Throwable e) {
			mCloseOnClick = true;
		}

		findViewById(R.id.image_more).setOnClickListener(this);
		findViewById(R.id.text_www).setOnClickListener(this);
		findViewById(R.id.text_facebok).setOnClickListener(this);
		mDontShowCheck = (CheckBox) findViewById(R.id.dontshow);

		ListView list = (ListView) findViewById(R.id.list);
		mData = buildAppList();
		mAdapter = new AppAdapter(this, mData);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(this);
		
		// With the box enabled, the first display hides it and records that it has been seen, so
		// the box appears from the second display on. Without the box it is always hidden.
		if (mDontShowBox) {
			if (mPref.getBoolean(KEY_FIRST_SHOW, true)) {
				mDontShowCheck.setVisibility(View.GONE);
				mPref.edit().putBoolean(KEY_FIRST_SHOW, false).commit();
			}
		} else {
			mDontShowCheck.setVisibility(View.GONE);
		}
	}

	@TargetApi(Build.VERSION_CODES.ECLAIR)
	@Override
	public void onBackPressed() {
		// Only a checked box is saved; leaving it unchecked does not clear an earlier choice.
		boolean checked = mDontShowCheck.isChecked();
		if (checked) {
			mPref.edit().putBoolean(KEY_DONTSHOW, true).commit();
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.image_more) {
			IntentUtil.openStore(this);
			handleCloseOnClick();
		} else if (id == R.id.text_www) {
			IntentUtil.open(this, getString(R.string.dev_website));
			handleCloseOnClick();
		} else if (id == R.id.text_facebok) {
			IntentUtil.open(this, getString(R.string.dev_facebook));
			handleCloseOnClick();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each click leaves for another app through IntentUtil, then finishes this screen only if
		// closeOnClick was set.
		if (position != AdapterView.INVALID_POSITION) {
			App app = mAdapter.getItem(position);
			if (app != null) {
				IntentUtil.startMarketApp(this, app.pkg);
				handleCloseOnClick();
			}
		}
	}

	private void handleCloseOnClick() {
		if (mCloseOnClick) {
			finish();
		}
	}

	/**
	 * Builds one App per index of the icon array. The other arrays are indexed in parallel, so an
	 * index missing from any of them throws and that item is skipped. For example, 3 icons and 2
	 * packages give a list of 2.
	 */
	private ArrayList<App> buildAppList() {
		Resources res = getResources();
		TypedArray icons = res.obtainTypedArray(R.array.recommended_app_icons);
		String[] packages = res.getStringArray(R.array.recommended_app_packages);
		String[] names = res.getStringArray(R.array.recommended_app_names);
		String[] descs = res.getStringArray(R.array.recommended_app_desc);

		ArrayList<App> apps = new ArrayList<App>();
		App app;

		int size = icons.length();
		for (int i = 0; i < size; i++) {
			try {
				app = new App();
				app.icon = icons.getDrawable(i);
				app.pkg = packages[i];
				app.name = names[i];
				app.desc = descs[i];
				apps.add(app);
			} catch (Throwable e) {
				// ignore
			}
		}

		return apps;
	}

	class AppAdapter extends ArrayAdapter<App> {

		private LayoutInflater mInflater;

		public AppAdapter(Context context, List<App> objects) {
			super(context, R.layout.recommend_apps_item, objects);
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AppViewHolder holder;

			// View holder pattern: lookups run only when a row is first inflated, and recycled
			// rows reuse the holder kept in their tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.recommend_apps_item,
						null);
				holder = new AppViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.desc = (TextView) convertView.findViewById(R.id.desc);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				convertView.setTag(holder);
			} else {
				holder = (AppViewHolder) convertView.getTag();
			}

			App app = getItem(position);
			if (app != null) {
				holder.icon.setImageDrawable(app.icon);
				holder.name.setText(app.name);
				holder.desc.setText(app.desc);
			}
			return convertView;
		}
	}

	class AppViewHolder {
		ImageView icon;
		TextView name;
		TextView desc;
	}

	class App {
		Drawable icon;
		String pkg;
		String name;
		String desc;
	}
}
