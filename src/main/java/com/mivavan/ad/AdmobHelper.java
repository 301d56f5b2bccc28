/*
 * Places ads in a host activity's container: a banner ad view from Play Services, a local banner
 * image that opens a more-apps page, and, on screens wider than 350 dp, an icon that cycles
 * through apps read from a cached JSON list. setup must run first, because it stores the activity
 * and container that every other step uses. It refreshes the JSON cache in the background when the
 * cache is missing or past its saved expiration, then requests the banner. The banner's listener
 * hides the local banner once an ad loads or opens, and shows it again on failure. onResume and
 * onPause start and stop a 15-second runnable that swaps the icon image, while interstitials are
 * loaded and shown through a separate pair of calls.
 */
package com.mivavan.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivavan.ad.networklib.DHTRunNetworkTask;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;

import org.dalritro.ad.AdApp;
import org.dalritro.ad.AdmobHelperInf;
import org.dalritro.ad.R;
import org.json.JSONArray;

public class AdmobHelper implements AdmobHelperInf {

    private AdView mAdView;
    private ViewGroup mContainer;
    private Activity mContext;
    private InterstitialAd mInterstitial;
    private ImageView mLocalAdContainer;
    private ImageView mMyAppView;
    private static final String MIVAVAN_GET_ADS_ENDPOINT = "https://ads-data.example/dataapi";

    public static final String PREF_EXPIRATION_TIME_KEY = "pref_expiration_time_key";
    public static final String PREF_SWITCH_TIME_KEY = "pref_switch_time_key";

    /**
     * App behind the icon right now; null means the icon shows the generic image and a click opens
     * the general more-apps page.
     */
    private AdApp adsWillShow = null;
    /**
     * Number of icon refreshes done so far; its parity picks between a cached app and the generic
     * image.
     */
    private long postDelayCount = 0l;

    /**
     * Refreshes the icon and reposts itself every 15 s, so once posted it keeps running until
     * onPause removes it from the icon view's queue.
     */
    Runnable loadAdRunable = new Runnable() {
        @Override
        public void run() {
            loadIconAppAds(postDelayCount);
            mMyAppView.postDelayed(this, 15000);// 15s
        }
    };

    public void onPause() {
        try {
            if (mAdView != null) {
                mAdView.pause();
            }
            if (mMyAppView != null) {
                mMyAppView.removeCallbacks(loadAdRunable);
            }
        } catch (Throwable e) {
        }

    }

    public void onResume() {
        try {
            if (mAdView != null) {
                mAdView.resume();
            }
            if (mMyAppView != null) {
                // Runs the first refresh right away instead of waiting 15 s; the runnable then
                // reschedules itself.
                mMyAppView.post(loadAdRunable);
            }

        } catch (Throwable e) {
        }
    }

    public void onDestroy() {
        try {
            if (mAdView != null) {
                mAdView.destroy();
            }
        } catch (Throwable e) {
        }
    }

    @SuppressWarnings("deprecation")
    public void setup(final Activity context, final ViewGroup container, String adId,
                      boolean isRequestAd) {
        mContext = context;
        mContainer = container;
        // On API 18 the cache refresh and both local views are skipped, leaving mLocalAdContainer
        // and mMyAppView null; the null checks in showMyApps, onPause and onResume rely on that.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setupAppAdsCache();
            setupLocalAdContainer();
        }
        setUpAd(isRequestAd, adId);
    }

    private void setupAppAdsCache() {
        try {
            // A default of 0 makes a never-saved expiration count as already passed, so the first
            // run fetches when online.
            long saveExpirationTime = PrefUtils.getLongPreference(mContext,
                    PREF_EXPIRATION_TIME_KEY, 0l);
            if ((!MistUtils.checkCacheFileExist(mContext))
                    || System.currentTimeMillis() > saveExpirationTime) {
                // cache missing or expired -> get new ads when online.
                if (MistUtils.checkInternetConnection(mContext)) {
                	DHTRunNetworkTask task = new DHTRunNetworkTask(mContext);
                    // From Honeycomb on, plain execute runs tasks one at a time, so the thread
                    // pool lets this download run beside other tasks.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    	task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    			MIVAVAN_GET_ADS_ENDPOINT);
                    else
                    	task.execute(MIVAVAN_GET_ADS_ENDPOINT);
                }
            }

        } catch (Throwable t) {
        }
    }

    @SuppressWarnings("deprecation")
    private void setUpAd(boolean isRequestAd, String adId) {
        try {
        	if (isRequestAd && isGooglePlayServiceAvail()) {
        		try {// try ads
        			mAdView = new AdView(mContext);
        			mAdView.setAdSize(AdSize.BANNER);
        			mAdView.setAdUnitId(adId);
        			// Index 0 puts the banner ahead of the local banner and icon views that were
        			// already added to the container.
        			mContainer.addView(mAdView, 0);
        			AdRequest adRequest = new AdRequest.Builder().build();
        			mAdView.setAdListener(new MyAdListener());
        			mAdView.loadAd(adRequest);
        		} catch (Throwable t) {
        		}

        	}
        	// Runs even when no ad was requested or Play Services is missing, so the local banner
        	// stays visible in those cases.
        	showMyApps(true);
        } catch (Throwable t) {
        }
    }

    private void setupLocalAdContainer() {
        try {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            mLocalAdContainer = (ImageView) inflater.inflate(
                    R.layout.ad_mivavan_banner, null);
            mContainer.addView(mLocalAdContainer);
            mLocalAdContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onMoreApps();
                }
            });

            Display display = mContext.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float density = mContext.getResources().getDisplayMetrics().density;

            // Width in dp: for example, 1080 px at density 3.0 gives 360 dp and adds the icon,
            // while 480 px at 1.5 gives 320 dp and leaves it out.
            float dpWidth = outMetrics.widthPixels / density;
            if (dpWidth > 350) {
                mMyAppView = (ImageView) inflater.inflate(R.layout.ad_my_apps,
                        null);
                // Zero width with weight 1 lets the icon take the space left in a LinearLayout
                // container; at density 3.0 it is 144 px tall with a 24 px left margin.
                LinearLayout.LayoutParams layout1 = new LinearLayout.LayoutParams(
                        0, (int) (48 * density));
                layout1.leftMargin = (int) (8 * density);
                layout1.weight = 1;
                layout1.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                mMyAppView.setLayoutParams(layout1);
                mContainer.addView(mMyAppView);
                mMyAppView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no chosen app, as on the generic-image turn, the click opens the
                        // general page instead of the app's own link.
                        if (adsWillShow == null) {
                            onMoreApps();
                        } else {
                            onMoreApps(adsWillShow.getoUrl());
                        }

                    }
                });
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void loadIconAppAds(long count) {
        try {
            // Even counts show a random cached app and odd counts show the generic image, so at 15
            // s per call an app icon appears every 30 s: count 0 app, 1 generic, 2 app.
            if (count % 2 == 0) {
                if (MistUtils.checkCacheFileExist(mContext)) {
                    ArrayList<AdApp> listAppAds = getAdApps(mContext);
                    if (listAppAds.size() > 0) {
                        adsWillShow = MistUtils
                                .randomAppAds(listAppAds);
                        // Without a stored image, the icon is downloaded and DownloadImageTask
                        // saves it under the package name, so later turns read it from disk; when
                        // offline, the generic image is shown and adsWillShow is cleared.
                        if (!MistUtils.checkImageCacheExist(mContext,
                                adsWillShow.getPkg())) {
                            // Image Cache doesn't exist.
                            if (MistUtils.checkInternetConnection(mContext)) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                    new DownloadImageTask(mContext, mMyAppView,
                                            adsWillShow.getPkg()).executeOnExecutor(
                                            AsyncTask.THREAD_POOL_EXECUTOR,
                                            adsWillShow.getiUrl());
                                else
                                    new DownloadImageTask(mContext, mMyAppView,
                                            adsWillShow.getPkg()).execute(
                                            adsWillShow.getiUrl());

                            } else {
                                showAllAppsAd();
                            }
                        } else {
                            mMyAppView.setImageBitmap(BitmapFactory
                                    .decodeFile(MistUtils
                                            .getImageCachePath(
                                                    mContext,
                                                    adsWillShow
                                                            .getPkg())));
                        }
                    } else {
                        showAllAppsAd();
                    }

                } else {
                    // Cache file doesn't exist.
                    showAllAppsAd();
                }
            } else {
                showAllAppsAd();
            }
            // Advanced only when no exception was thrown, so a failing turn repeats the same
            // parity on the next call.
            postDelayCount = count + 1;

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void showAllAppsAd() {
        // show all of my apps.
        mMyAppView.setImageBitmap(BitmapFactory.decodeResource(
                mContext.getResources(), R.drawable.ic_other_app));
        adsWillShow = null;
    }

    /**
     * Opens a view intent on a fixed address with this app's package name appended; any failure,
     * such as no handling activity, is ignored.
     */
    protected void onMoreApps() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://m.apps.example/?"
                    + mContext.getPackageName()));
            mContext.startActivity(intent);
        } catch (Throwable t) {

        }
    }

    /**
     * Opens the chosen app's link; an unparseable or unhandled URL is only logged.
     */
    protected void onMoreApps(String oUrl) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(oUrl));
            mContext.startActivity(intent);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    protected void showMyApps(boolean show) {
        if (mLocalAdContainer != null) {
            if (show) {
                mLocalAdContainer.setVisibility(View.VISIBLE);
            } else {
                mLocalAdContainer.setVisibility(View.GONE);
            }
        }
    }

    public boolean hasAds() {
        return true;
    }

    /**
     * Parsed app list, built on the first getAdApps call and then reused for this instance.
     */
    ArrayList<AdApp> listAppAds = null;

    public ArrayList<AdApp> getAdApps(Context context) {

        // Parsing happens once: later calls return the list as it stands, even when the cache was
        // unreadable or parsing stopped partway and left it empty or partial.
        if (listAppAds == null) {
            listAppAds = new ArrayList<AdApp>();
            try {
                JSONArray appAdsJsonData = new JSONArray(
                        MistUtils.readJsonCache(context));
                for (int i = 0; i < appAdsJsonData.length(); ++i) {
                    // Each entry needs pkg, iurl, burl, ocurl and active; a missing key throws and
                    // ends the loop, keeping the entries added before it.
                    listAppAds.add(new AdApp(appAdsJsonData.getJSONObject(i)
                            .getString("pkg"), appAdsJsonData
                            .getJSONObject(i).getString("iurl"),
                            appAdsJsonData.getJSONObject(i)
                                    .getString("burl"), appAdsJsonData
                            .getJSONObject(i).getString("ocurl"),
                            appAdsJsonData.getJSONObject(i).getInt("active")));
                }

            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return listAppAds;
    }

    /**
     * Keeps the local banner as a fallback: it is hidden while a banner ad is loaded or opened,
     * and shown again when loading fails.
     */
    class MyAdListener extends AdListener {

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            showMyApps(true);
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            try {
                showMyApps(false);
            } catch (Throwable t) {
            }
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            try {
                showMyApps(false);
            } catch (Throwable t) {
            }
        }

    }

    @Override
    public void initInterstitial(Activity context, String adsId) {
        try {
            mInterstitial = new InterstitialAd(context);
            // Insert the Ad Unit ID
            mInterstitial.setAdUnitId(adsId);

            // Create ad request.
            AdRequest adRequest = new AdRequest.Builder().build();
            // Begin loading your interstitial.
            mInterstitial.loadAd(adRequest);
        } catch (Throwable e) {

        }

    }

    @Override
    public boolean displayInterstitial() {
        try {
            // Returns true only when an interstitial from initInterstitial has finished loading
            // and show was called; otherwise, or on any error, it returns false.
            if (mInterstitial != null && mInterstitial.isLoaded()) {
                mInterstitial.show();
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    @Override
    public boolean isGooglePlayServiceAvail() {
        // Devices at Froyo or below, and any exception from the check, count as unavailable.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            try {
                return GooglePlayServicesUtil
                        .isGooglePlayServicesAvailable(mContext) == ConnectionResult.SUCCESS;
            } catch (Throwable e) {

            }
        }
        return false;
    }

}
