/*
 * Shows a randomly chosen recommended app in a single view, changing it every five seconds from
 * three parallel resource arrays of names, package ids and icons. startAd makes the view visible,
 * routes its clicks to RecommendApps.show and posts the first update, while stopAd cancels pending
 * updates. A TextView gets icon and name, an ImageView only the icon, and the view's tag then gets
 * the chosen package.
 */
package com.mivavan.common.recommedapps;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivavan.common.recommededapps.R;

public class AppRotator {

	private View mAdView;
	private Activity mContext;
	private String[] mAdvAppNames;
	private String[] mAdvAppPkgs;
	private TypedArray mAdvAppIcons;
	private Handler mHandler;

	public AppRotator(Activity context, View adView) {
		mContext = context;
		mAdView = adView;
		mHandler = new Handler();
		mAdvAppNames = context.getResources().getStringArray(
				R.array.recommended_app_names);
		mAdvAppPkgs = context.getResources().getStringArray(
				R.array.recommended_app_packages);
		mAdvAppIcons = context.getResources().obtainTypedArray(
				R.array.recommended_app_icons);
	}

	public void startAd() {
		mAdView.setVisibility(View.VISIBLE);
		mAdView.setOnClickListener(mOnClickListener);
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}

	public void stopAd() {
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RecommendApps.show(mContext);
		}
	};

	private Runnable mUpdateTimeTask = new Runnable() {
		@Override
		public void run() {
			try {
				// The index is bounded by the names array, so the package and icon arrays must be
				// at least as long; four names give 0 to 3.
				int index = (int) (Math.random() * mAdvAppNames.length);
				if (mAdView instanceof TextView) {
					TextView textview = (TextView) mAdView;
					textview.setCompoundDrawablesWithIntrinsicBounds(
							mAdvAppIcons.getDrawable(index), null, null, null);
					textview.setText(mAdvAppNames[index]);
				} else if (mAdView instanceof ImageView) {
					ImageView imageview = (ImageView) mAdView;
					imageview.setImageDrawable(mAdvAppIcons.getDrawable(index));
				}
				mAdView.setTag(mAdvAppPkgs[index]);

			} catch (Throwable e) {
				e.printStackTrace();
			}
			// Removing before reposting keeps only one update queued, and the reschedule still
			// runs after a caught error.
			mHandler.removeCallbacks(this);
			mHandler.postDelayed(this, 5000);
		}
	};
}
