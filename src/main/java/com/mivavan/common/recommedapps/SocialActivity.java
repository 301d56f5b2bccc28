/*
 * Shows a list of actions passed in by the caller as Parcelable Item objects, plus fixed links to
 * a store, a support page and a social page. start() places the items in an intent extra; onCreate
 * reads them back, and each tapped row is sent to the IntentUtil method that matches the item's
 * type. Item writes and reads its fields in one fixed order, which must stay the same on both
 * sides. Static helpers also build a contact subject line, a block of app and device details, and
 * an email intent.
 */
package com.mivavan.common.recommedapps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivavan.common.recommededapps.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SocialActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private static final String EXTRA_ITEMS = "items";
	private ArrayList<Item> mData;
	private AppAdapter mAdapter;

	/**
	 * The list is sent as a Parcelable extra, so every Item must survive writeToParcel and the
	 * Parcel constructor.
	 */
	public static final void start(Context context, ArrayList<Item> items) {
		try {
			Intent intent = new Intent(context, SocialActivity.class);
			intent.putExtra(EXTRA_ITEMS, items);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.social_activity);

		findViewById(R.id.image_more).setOnClickListener(this);
		findViewById(R.id.text_contactus).setOnClickListener(this);
		findViewById(R.id.text_facebok).setOnClickListener(this);

		ListView list = (ListView) findViewById(R.id.list);
		mData = buildAppList();
		mAdapter = new AppAdapter(this, mData);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(this);
	}

	/**
	 * Each fixed link finishes the screen after it is opened.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.image_more) {
			IntentUtil.openStore(this);
			handleCloseOnClick();
		} else if (id == R.id.text_contactus) {
			IntentUtil.open(this, getString(R.string.support_url));
			handleCloseOnClick();
		} else if (id == R.id.text_facebok) {
			IntentUtil.open(this, getString(R.string.dev_facebook));
			handleCloseOnClick();
		}
	}

	/**
	 * Builds a line such as "[Label - 1.2] - Contact" from the app label and version name. If the
	 * package cannot be found, the package name alone is used.
	 */
	static String getSubject(Context c) {
		StringBuffer buff = new StringBuffer();
		try {
			PackageManager pm = c.getPackageManager();
			PackageInfo info = pm.getPackageInfo(c.getPackageName(), 0);
			if (info != null) {
				buff.append("["
						+ c.getApplicationInfo().loadLabel(pm));
				buff.append(" - " + info.versionName);
				buff.append("] - Contact");
			}
		} catch (PackageManager.NameNotFoundException e) {
			buff.append(c.getPackageName());
		}
		return buff.toString();
	}

	/**
	 * If the package lookup fails, the app lines are left out, but the package name and the device
	 * section are still written.
	 */
	static String getSysInfo(Context c) {
		final String LINEBREAK = "\n";
		StringBuffer buff = new StringBuffer();
		buff.append("\n\n---------App Info -----------\n");
		try {
			PackageManager pm = c.getPackageManager();
			PackageInfo info = pm.getPackageInfo(c.getPackageName(), 0);
			if (info != null) {
				buff.append("App: " + c.getApplicationInfo().loadLabel(pm)).append(LINEBREAK);

				buff.append("Version Name: " + info.versionName).append(LINEBREAK);
				buff.append("Version Code: " + info.versionCode).append(LINEBREAK);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}

		buff.append("Package: " + c.getPackageName()).append(LINEBREAK);
		buff.append("\n\n---------System Info -----------\n");
		// Reports only whether a file exists at /system/bin/su.
		buff.append("Is rooted: ").append(new File("/system/bin/su").isFile()).append(LINEBREAK);
		buff.append("VERSION.RELEASE: ").append(Build.VERSION.RELEASE).append(LINEBREAK);
		buff.append("VERSION.SDK_INT: ").append(Build.VERSION.SDK_INT).append(LINEBREAK);
		buff.append("Build.MANUFACTURER: ").append(Build.MANUFACTURER).append(LINEBREAK);
		buff.append("Build.MODEL: ").append(Build.MODEL).append(LINEBREAK);

		buff.append("Build.BOARD: ").append(Build.BOARD).append(LINEBREAK);
		buff.append("Build.BRAND: ").append(Build.BRAND).append(LINEBREAK);
		buff.append("Build.DEVICE: ").append(Build.DEVICE).append(LINEBREAK);
		buff.append("Build.DISPLAY: ").append(Build.DISPLAY).append(LINEBREAK);
		buff.append("Build.HARDWARE: ").append(Build.HARDWARE).append(LINEBREAK);
		buff.append("Build.PRODUCT: ").append(Build.PRODUCT).append(LINEBREAK);
		buff.append("--------end of System Info --------");
		return buff.toString();
	}

	public static Intent sendEmailIntent(String email, String subject,
			String content) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("plain/text");

		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, content);

		return emailIntent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List rows do not finish the screen, unlike the fixed links. An unknown type does
		// nothing.
		if (position != AdapterView.INVALID_POSITION) {
			Item item = mAdapter.getItem(position);
			if (item != null) {
				switch (item.type) {
				case Item.TYPE_VIEW_URL:
					IntentUtil.open(SocialActivity.this, item.ext1);
					break;
				case Item.TYPE_START_COMPONENT:
					// For this type, ext1 is the package and ext2 the class name; for
					// TYPE_START_ACTION, ext1 is the action.
					IntentUtil.start(SocialActivity.this, item.ext1, item.ext2);
					break;
				case Item.TYPE_START_ACTION:
					IntentUtil.start(SocialActivity.this, item.ext1);
					break;
				case Item.TYPE_MARKET:
					IntentUtil.startMarketApp(SocialActivity.this, item.ext1);
					break;
				case Item.TYPE_INTENT:
					IntentUtil.start(SocialActivity.this, item.intent);
					break;

				default:
					break;
				}
			}
		}
	}

	private void handleCloseOnClick() {
		finish();
	}

	/**
	 * If there is no intent or no extra, an empty list is used, so the adapter never gets null.
	 */
	private ArrayList<Item> buildAppList() {
		ArrayList<Item> item = null;
		if (getIntent() != null)
			item = getIntent().getParcelableArrayListExtra(EXTRA_ITEMS);
		if (item == null) {
			item = new ArrayList<Item>();
		}
		return item;
	}

	class AppAdapter extends ArrayAdapter<Item> {

		private LayoutInflater mInflater;

		public AppAdapter(Context context, List<Item> objects) {
			super(context, R.layout.social_activity_item, objects);
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AppViewHolder holder;

			// Rows use android.R.id.text1 inside the item layout and show only the item's name.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.social_activity_item, null);
				holder = new AppViewHolder();
				holder.text1 = (TextView) convertView
						.findViewById(android.R.id.text1);
				convertView.setTag(holder);
			} else {
				holder = (AppViewHolder) convertView.getTag();
			}

			Item app = getItem(position);
			if (app != null) {
				holder.text1.setText(app.name);
			}
			return convertView;
		}
	}

	class AppViewHolder {
		TextView text1;
	}

	public static class Item implements Parcelable {

		public static final int TYPE_VIEW_URL = 0;
		public static final int TYPE_START_COMPONENT = 1;
		public static final int TYPE_START_ACTION = 2;
		public static final int TYPE_INTENT = 3;
		public static final int TYPE_MARKET = 4;
		
		/**
		 * Defaults keep the strings non-null and the type at 0, which is TYPE_VIEW_URL.
		 */
		String name="";
		String ext1="";
		String ext2="";
		/**
		 * Used only by TYPE_INTENT; the other types leave it null.
		 */
		Intent intent;
		int type=0;

		public Item() {
		}

		/**
		 * Reads in the same order as writeToParcel: type, name, ext1, ext2, intent. Changing one
		 * side alone breaks unparceling.
		 */
		private Item(Parcel in) {
			type = in.readInt();
			name = in.readString();
			ext1 = in.readString();
			ext2 = in.readString();
			intent = in.readParcelable(Intent.class.getClassLoader());
		}

		public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
			@Override
			public Item createFromParcel(Parcel in) {
				return new Item(in);
			}

			@Override
			public Item[] newArray(int size) {
				return new Item[size];
			}
		};

		/**
		 * The meaning of ext1 and ext2 depends on type, as laid out in the click switch.
		 */
		public Item(String name, int type, String ext1, String ext2) {
			this.name = name;
			this.ext1 = ext1;
			this.ext2 = ext2;
			this.type = type;
		}

		public Item(String name, Intent intent) {
			this.name = name;
			this.type = TYPE_INTENT;
			this.intent = intent;
		}

		/**
		 * ext1 holds the package, which startMarketApp puts into the market URL pattern.
		 */
		public Item(String name, String marketPkg) {
			this.name = name;
			this.type = TYPE_MARKET;
			this.ext1 = marketPkg;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeInt(type);
			out.writeString(name);
			out.writeString(ext1);
			out.writeString(ext2);
			out.writeParcelable(intent, 0);
		}
	}
}
