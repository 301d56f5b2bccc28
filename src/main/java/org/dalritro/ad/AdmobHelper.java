/*
 * Shows an AdMob banner next to a locally inflated panel that promotes one of the app's own
 * packages, and switches between the two as ad events arrive. setup runs once per Activity: it
 * stores the activity and container, inflates the local panel, optionally creates and loads the
 * banner, then shows the panel. When an ad is received or presents a screen, the panel is hidden.
 * When loading fails, the panel is shown and a reload is posted on the container to run 60 seconds
 * later. onDestroy cancels that reload and destroys the banner, and the callbacks rely on mContext
 * and mContainer, so setup must run before any of them.
 */
package org.dalritro.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class AdmobHelper implements AdListener, AdmobHelperInf {
    private static final String TAG = "AdmobHelper";

    private AdView mAdView;

    private Activity mContext;

    private ViewGroup mContainer;

    private View mLocalAdContainer;

    private boolean mAdAssigned = false;

    /**
     * Activities that setup has already handled; a repeated call with the same activity finds an
     * entry here and does nothing.
     */
    HashMap<Activity, Boolean> mCache = new HashMap<Activity, Boolean>();

    private Location mLocation;

    /**
     * The reload posted by requestAd, kept so that onDestroy can remove it from the container's
     * message queue.
     */
    private Runnable mReloadAd;

    /**
     * Matched by index with the local_ad_app_packages and local_ad_app_names arrays, so its length
     * also limits how many apps can be chosen.
     */
    static int[] icons = new int[] {
            R.drawable.secretbox,
            R.drawable.appguard
    };

    @Override
    public void onDestroy() {
        try {
            if (mContainer != null) {
                // Removing the pending reload stops loadAd from being called on a banner that is
                // destroyed just below.
                mContainer.removeCallbacks(mReloadAd);
            }
            if (mAdView != null) {
                mAdView.stopLoading();
                mAdView.destroy();
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Load an Admob
     * @param context
     * @param container can be LinearLayout, RelativeLayout
     * @param adId
     * @param isRequestAd
     */
    @Override
    public void setup(Activity context, ViewGroup container, String adId, boolean isRequestAd) {
        // Only the first call for a given activity does any work; the fields are overwritten when
        // the activity is new.
        Boolean did = mCache.get(context);
        if (did == null) {
            mCache.put(context, true);
            mContext = context;
            mContainer = container;
            setupLocalAdContainer();
            setUpAd(isRequestAd, adId);
        }
    }

    private void setUpAd(boolean isRequestAd, String adId) {
        try {
            if (isRequestAd) {
                // The banner is added after the local panel, which setupLocalAdContainer has
                // already put into the container.
                mAdView = new AdView(mContext, AdSize.BANNER, adId);
                mContainer.addView(mAdView);
                mAdView.setAdListener(this);
                AdRequest adrequest = getAdRequest();
                mAdView.loadAd(adrequest);
            }
            // The local panel is shown even when no banner is requested, so the slot is never
            // empty while a banner loads.
            showMyApps(true);
        } catch (Throwable e) {
        }
    }

    private AdRequest getAdRequest() {
        AdRequest adrequest = new AdRequest();
        // The result is stored, so once a location is found, later requests reuse it and providers
        // are not queried again.
        mLocation = getLocation(mContext);
        if (mLocation != null) {
            adrequest.setLocation(mLocation);
        }
        return adrequest;
    }

    private Location getLocation(Activity activity) {
        try {
            if (mLocation == null) {
                // take the first last-known location offered by any provider
                LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                List<String> providers = lm.getAllProviders();
                if (providers != null) {
                    for (String provider : providers) {
                        try {
                            // A provider that throws is only skipped, and the loop goes on to the
                            // next provider.
                            Location l = lm.getLastKnownLocation(provider);
                            if (l != null) {
                                return l;
                            }
                        } catch (Throwable t) {
                        }
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // Reached when no provider had a location or one was already stored; this returns null
        // until one is found.
        return mLocation;
    }

    private void setupLocalAdContainer() {
        try {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Because the view is inflated with no parent, it takes the container's default layout
            // params when addView adds it.
            mLocalAdContainer = inflater.inflate(R.layout.local_ad_container, null);
            mContainer.addView(mLocalAdContainer);
        } catch (Throwable e) {
            Log.e(TAG, "setupLocalAdContainer() failed: " + e.getMessage());
            e.printStackTrace();
        }
    }

    protected void showMyApps(boolean show) {
        if (mLocalAdContainer == null) {
            Log.e(TAG, "showMyApps(): can not find local ad container!!!");
            return;
        } else if (show) {
            mLocalAdContainer.setVisibility(View.VISIBLE);
            // The panel is filled only once per show. Later shows just make it visible again until
            // a hide clears the flag, and the next show then picks a random app again.
            if (mAdAssigned) {
                return;
            } else {
                Random rand = new Random();
                // just limit for 100
                int index = rand.nextInt(100);
                String[] localAdPackages = mContext.getResources().getStringArray(
                        R.array.local_ad_app_packages);
                String[] localAdNames = mContext.getResources().getStringArray(
                        R.array.local_ad_app_names);
                String[] localAdDesc = mContext.getResources().getStringArray(
                        R.array.local_ad_app_desc);
                if (localAdDesc == null || localAdNames == null || localAdPackages == null) {
                    return;
                }
                // The description array is not part of the minimum. For example, with 2 icons and
                // 3 packages, numOfPackages is 2, and an index of 57 gives id 1.
                int numOfPackages = Math.min(icons.length, Math.min(localAdPackages.length, localAdNames.length));
                int id = index % numOfPackages;

                // setup images
                ImageView iv = (ImageView) mLocalAdContainer.findViewById(R.id.local_ad_app_icon);
                iv.setImageResource(icons[id]);
                // Each view carries the package name as its tag, so the single shared click
                // listener can tell which app to open.
                iv.setTag(localAdPackages[id]);

                // setup name
                TextView tv = (TextView) mLocalAdContainer.findViewById(R.id.local_ad_app_name);
                tv.setText(localAdNames[id]);
                tv.setTag(localAdPackages[id]);

                // setup desc
                tv = (TextView) mLocalAdContainer.findViewById(R.id.local_ad_app_desc);
                tv.setText(localAdDesc[id]);
                tv.setTag(localAdPackages[id]);

                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String pkg = (String) v.getTag();
                        processOnClick(pkg);
                    }
                };

                iv.setOnClickListener(clickListener);

                tv = (TextView) mLocalAdContainer.findViewById(R.id.local_ad_app_name);
                tv.setOnClickListener(clickListener);

                tv = (TextView) mLocalAdContainer.findViewById(R.id.local_ad_app_desc);
                tv.setOnClickListener(clickListener);

                mAdAssigned = true;
            }
        } else {
            mLocalAdContainer.setVisibility(View.GONE);
            mAdAssigned = false;
        }
    }

    protected void processOnClick(String pkg) {
        try {
            String uri = String.format("market://details?id=%s", pkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            mContext.startActivity(intent);
        } catch (Throwable e) {
            Log.e(TAG, "processOnClick(): fail to click on package " + pkg);
        }
    }

    @Override
    public void onDismissScreen(Ad arg0) {
    }

    @Override
    public void onFailedToReceiveAd(final Ad ad, AdRequest.ErrorCode code) {
        showMyApps(true);
        // The panel covers the slot while the same ad view tries again after the delay.
        requestAd(ad);
    }

    private void requestAd(final Ad ad) {
        try {
            ad.stopLoading();
            // Each failure replaces mReloadAd, and the runnable calls loadAd with a fresh request
            // after 60000 ms on the container's thread.
            mContainer.postDelayed(mReloadAd = new Runnable() {
                @Override
                public void run() {
                    try {
                        ad.loadAd(getAdRequest());
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }, 60000);
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onLeaveApplication(Ad arg0) {
    }

    @Override
    public void onPresentScreen(Ad arg0) {
        try {
            // Hiding the panel also clears mAdAssigned, so the next show picks a new app.
            showMyApps(false);
        } catch (Throwable t) {
        }
    }

    @Override
    public void onReceiveAd(Ad ad) {
        try {
            // A received banner takes the slot, and the panel is hidden until another failure
            // shows it.
            showMyApps(false);
        } catch (Throwable t) {
        }
    }

    @Override
    public boolean hasAds() {
        // Returns true whatever the load state of the banner is.
        return true;
    }
}
