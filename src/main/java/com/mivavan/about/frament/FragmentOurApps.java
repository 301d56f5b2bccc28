/*
 * Fetches a list of promoted apps as JSON from a remote API and shows it in a shuffled list, with
 * a banner that picks an entry that has a banner image. onCreateView checks connectivity once,
 * then loadViewListApp either reuses the JSON kept in the activity's preferences or starts
 * GetOurAppsTask, depending on a stored expiry time. When data arrives, displayList fills the
 * adapter and sends the handler a message that chooses the banner. Icons and banners go through
 * loadBitmap, which tries the memory cache, then a cached file, then an HTTP download in
 * BitmapWorkerTask. Taps on a row or on the banner all go to startEntryIntent.
 */
package com.mivavan.about.frament;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivavan.common.utils.Intents;
import com.mivavan.about.R;
import com.mivavan.about.entry.AppEntry;
import com.mivavan.about.entry.OurAppEntry;
import com.mivavan.util.AdApi;
import com.mivavan.util.AsyncTaskCompat;
import com.mivavan.util.Cachefile;
import com.mivavan.util.MemoryCache;
import com.mivavan.util.PrefUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Random;

/**
 * The fragment is its own callback for the fetch task, its own listener for list row clicks, and
 * its own listener for banner clicks.
 */
public class FragmentOurApps extends Fragment implements AsyncTaskCompat.TaskCallBack<OurAppEntry>, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Preference keys: the first holds the raw JSON, the second the expiry as epoch milliseconds.
     */
    private static final String OUR_APP_DATA_KEY = "OUR_APP_DATA_KEY";
    private static final String EXP_TIME_KEY = "EXP_TIME_KEY";
    private ListView lvOurApps;
    private OurAppEntry ourAppEntry;
    private View mLayoutBanner;
    private ImageView imgBanner;
    private TextView txtBannerName;
    /**
     * A value of -1 means no banner is shown yet, so the first search starts at index 0.
     */
    int currentBanner = -1;
    private ProgressBar mProgressEmpty;
    /**
     * Entry whose banner is on screen; onClick opens it, and it stays null until some entry with a
     * banner URL is found.
     */
    private AppEntry entry = null;
    /**
     * Sampled once in onCreateView and never refreshed.
     */
    boolean isInternetConnected = false;
    private ProgressBar pbWaiting;
    MemoryCache memoryCache = new MemoryCache();
    private Cachefile cachefile;
    /**
     * Smallest side in pixels that decodeFile keeps when downsampling; 100 unless the size_limit
     * resource exists.
     */
    private int size_limit = 100;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isInternetConnected = isNetworkAvailable(getActivity());
        // Must exist before loadViewListApp runs, since downloads write into this file cache.
        cachefile = new Cachefile(getActivity());
        View rootView = inflater.inflate(R.layout.fragment_ourapps, container, false);
        mProgressEmpty = (ProgressBar) rootView.findViewById(R.id.text_empty_view);
        lvOurApps = (ListView) rootView.findViewById(R.id.lv_ourapps);
        // The progress bar stands in for the list until an adapter with rows is set.
        lvOurApps.setEmptyView(mProgressEmpty);
        lvOurApps.setOnItemClickListener(this);

        mLayoutBanner = rootView.findViewById(R.id.layout_banner);
        imgBanner = (ImageView) rootView.findViewById(R.id.img_banner);
        txtBannerName = (TextView) rootView.findViewById(R.id.text_title);
        pbWaiting = (ProgressBar) rootView.findViewById(R.id.pb_waiting);
        imgBanner.setOnClickListener(this);
        txtBannerName.setOnClickListener(this);

        // The resource is optional; when it is missing the default 100 is kept.
        try {
            size_limit = getResources().getInteger(R.integer.size_limit);
        } catch (Resources.NotFoundException e) {
        }

        loadViewListApp();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Both the in-memory bitmaps and the cached files are dropped, so a new instance downloads
        // images again.
        clearCache();
        super.onDestroy();
    }

    private void loadViewListApp() {
        // When offline, the banner is hidden and no data is loaded.
        if (isInternetConnected) {
            mLayoutBanner.setVisibility(View.VISIBLE);
            // The default 0 means nothing was ever fetched, so the first run always calls loadNew;
            // afterwards a fetch happens only once the saved time has passed.
            long exp = PrefUtils.getLongPreference(getActivity(),
                    EXP_TIME_KEY, 0);
            if (exp < Calendar.getInstance().getTimeInMillis()) {
                loadNew();
            } else {
                loadLocal();
            }
        } else {
            mLayoutBanner.setVisibility(View.GONE);
        }
    }

    private void loadLocal() {
        // An empty stored value means no cached JSON, so it falls back to a network fetch.
        String json = getActivity().getPreferences(Context.MODE_WORLD_READABLE).getString(OUR_APP_DATA_KEY, "");
        if ((json == null || json.equals(""))) {
            loadNew();
        } else {
            // Only JSON whose code was 0 is ever saved, so no code check is made here.
            ourAppEntry = AdApi.convertJsonToOurAppEntry(getActivity(), json);
            if (ourAppEntry != null && ourAppEntry.appEntries != null)
                displayList();
        }
    }

    private void loadNew() {
        GetOurAppsTask appsTask = new GetOurAppsTask();
        appsTask.setCallback(this);
        // The result comes back through onSuccessful or onFail on the callback set above.
        appsTask.executeParalel();
    }

    @Override
    public void onSuccessful(OurAppEntry result) {
        // displayList reads the ourAppEntry field, which the task set to the same object it
        // returns.
        displayList();
    }

    @Override
    public void onFail() {
    }

    private void displayList() {
        // The shuffle reorders the shared list in place with a time-based seed. The adapter and
        // the banner rotation both walk this reordered list.
        long seed = System.nanoTime();
        Collections.shuffle(ourAppEntry.appEntries, new Random(seed));
        lvOurApps.setAdapter(new OurAppAdapter(ourAppEntry.appEntries, getActivity()));
        displayNextBanner();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions index the shuffled list held by the adapter.
        AppEntry appEntry = (AppEntry) lvOurApps.getAdapter().getItem(position);
        startEntryIntent(appEntry);
    }

    private void startEntryIntent(AppEntry appEntry) {
        if (appEntry != null) {
            // An entry with no package opens urlOpen. With a package it launches the installed
            // app, or otherwise opens the app's store page.
            if (TextUtils.isEmpty(appEntry.pkg)) {
                Intents.openUrl(getActivity(), appEntry.urlOpen);
            } else {
                if (isPackageExisted(appEntry.pkg)) {
                    startActivity(getActivity().getPackageManager().getLaunchIntentForPackage(appEntry.pkg));
                } else {
                    Intents.startMarketAppActivity(getActivity(), appEntry.pkg);
                }
            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, and that
     * exception is the test.
     */
    public boolean isPackageExisted(String targetPackage) {
        PackageManager pm = getActivity().getPackageManager();
        try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Keeps the list reference it is given, so it shows the same shuffled order the banner uses.
     */
    class OurAppAdapter extends BaseAdapter {
        private ArrayList<AppEntry> entries;
        private Context context;

        public OurAppAdapter(ArrayList<AppEntry> entries, Context context) {
            this.entries = entries;
            this.context = context;
        }

        public int getCount() {
            return entries.size();
        }

        public Object getItem(int position) {
            return entries.get(position);
        }

        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            AppEntry entry = entries.get(position);
            Holder holder = null;
            // Recycled rows reuse the views cached in their Holder tag instead of inflating and
            // looking up views again.
            if (convertView == null) {

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.row_ourapp, null);
                holder = new Holder();
                holder.imgIcon = (ImageView) convertView.findViewById(R.id.img_app_icon);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_app_name);
                holder.tvDescription = (TextView) convertView.findViewById(R.id.tv_app_desc);
                holder.pbWaiting = (ProgressBar) convertView.findViewById(R.id.pb_waiting);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.tvName.setText(entry.name);
            // Descriptions are treated as HTML.
            holder.tvDescription.setText(Html.fromHtml(entry.description));
            // loadBitmap tags the icon view with its URL, so a download started for an earlier
            // entry in a recycled row is discarded.
            loadBitmap(entry, holder.imgIcon, holder.pbWaiting, false);

            return convertView;
        }

        class Holder {
            TextView tvName, tvDescription;
            ImageView imgIcon;
            ProgressBar pbWaiting;
        }
    }

    private class GetOurAppsTask extends AsyncTaskCompat<Void, Void, OurAppEntry> {

        @Override
        protected OurAppEntry doInBackground(Void... params) {
            // Stays null when the JSON is null or any exception occurs, and onPostExecute treats
            // that as failure.
            OurAppEntry entry = null;
            try {
                String apiUrl = "http://m.vendor.example/adapi";
                String json = AdApi.send(apiUrl);
                if (json != null) {
                    // Sets the shared field from the background thread; displayList reads it later
                    // on the main thread.
                    ourAppEntry = AdApi.convertJsonToOurAppEntry(getActivity(), json);
                    // Only code 0 is cached, with expiry = now + expTime; for example, an expTime
                    // of 3600000 lets the data be reused for one hour.
                    if (ourAppEntry != null && ourAppEntry.code == 0) {
                        SharedPreferences prefman = getActivity().getPreferences(Context.MODE_WORLD_READABLE);
                        prefman.edit().putString(OUR_APP_DATA_KEY, json).commit();
                        PrefUtils.setLongPreference(getActivity(),
                                EXP_TIME_KEY, Calendar.getInstance().getTimeInMillis()
                                + ourAppEntry.expTime);
                    }
                    // Returned whatever its code, so the acceptance test happens in onPostExecute.
                    entry = ourAppEntry;
                }
            } catch (Exception e) {
            }
            return entry;
        }

        @Override
        protected void onPostExecute(OurAppEntry result) {
            // Success needs a non-null entry list and any code other than 1; anything else reports
            // onFail.
            if (result != null && result.appEntries != null && result.code != 1) {
                if (callback != null)
                    callback.onSuccessful(result);
                super.onPostExecute(result);
            } else {
                if (callback != null)
                    callback.onFail();
            }
        }
    }

    /**
     * Decodes or downloads one image off the main thread, stores it in the memory cache, and shows
     * it only if the target view still expects that path.
     */
    class BitmapWorkerTask extends AsyncTaskCompat<String, Void, Bitmap> {
        private ImageView mImageView;
        private ProgressBar mProgress;
        private String mPath;

        public BitmapWorkerTask(ImageView imageView, ProgressBar progress) {
            mImageView = imageView;
            mProgress = progress;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // The path is kept so onPostExecute can compare it with the view's current tag.
            String path = mPath = params[0];
            Bitmap bitmap = getBitmap(path);
            // The bitmap is cached even if the view has moved on; a null bitmap is skipped by
            // addBitmapToMemoryCache.
            addBitmapToMemoryCache(String.valueOf(path), bitmap);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            try {
                if (!mPath.equals(mImageView.getTag()))
                    return; // the view now shows another entry
                mImageView.setImageBitmap(result);
                mProgress.setVisibility(View.GONE);
                mImageView.setVisibility(View.VISIBLE);
            } catch (Throwable e) {
            }
        }
    }

    private void displayNextBanner() {
        // Message 0 is the only code the handler acts on.
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Handler() binds to the looper of the thread that creates the fragment, so banner updates run
     * on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // The search starts after the current banner and wraps around. With 5 entries
                    // and currentBanner 3 it checks indices 4, 0, 1, 2, 3 and takes the first with
                    // a banner URL.
                    int banner = currentBanner + 1;
                    ArrayList<AppEntry> entries = ourAppEntry.appEntries;
                    if (entries != null && entries.size() != 0) {
                        int size = entries.size();
                        for (int i = 0; i < size; i++) {
                            int index = (i + banner) % size;
                            AppEntry entry = entries.get(index);
                            if (!TextUtils.isEmpty(entry.urlBanner)) {
                                banner = index;
                                FragmentOurApps.this.entry = entry;
                                break;
                            }
                        }
                        // If no entry has a banner URL, banner stays currentBanner + 1 while entry
                        // is still null, so nothing is shown. If the only match is the current
                        // banner, banner equals currentBanner and nothing changes.
                        if (banner != currentBanner && FragmentOurApps.this.entry != null) {
                            currentBanner = banner;
                            txtBannerName.setVisibility(View.VISIBLE);
                            // entry here is the fragment field chosen in the loop, not the loop's
                            // local variable.
                            txtBannerName.setText(entry.description);
                            // A banner already marked loaded reuses cachedBanner; otherwise
                            // loadBitmap fetches it through the banner path.
                            if (entry.isBannerLoaded) {
                                imgBanner.setImageBitmap(entry.cachedBanner);
                            } else {
                                loadBitmap(entry, imgBanner, pbWaiting, true);
                            }
                        }
                    }

                    break;
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Handles taps on both the banner image and its title; a null entry is ignored by
        // startEntryIntent.
        startEntryIntent(entry);
    }

    private Bitmap getBitmap(String url) {
        // The file is looked up per URL; decodeFile returns null when it is missing or cannot be
        // decoded, which sends the code to the download below.
        File f = cachefile.getFile(url);
        Bitmap b = decodeFile(f);

        if (b != null)
            return b;

        try {
            URL imageUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection)
                    imageUrl.openConnection();
            // Both timeouts are 30 seconds, and redirects are followed.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            InputStream is = conn.getInputStream();
            // The download is written into the cache file and then decoded from disk, so
            // downloaded and cached images get the same downsampling.
            OutputStream os = new FileOutputStream(f);
            CopyStream(is, os);
            os.close();
            conn.disconnect();
            return decodeFile(f);
        } catch (Throwable ex) {
            ex.printStackTrace();
            // On OutOfMemoryError the memory cache is emptied to free heap; the method returns
            // null for any failure.
            if (ex instanceof OutOfMemoryError)
                memoryCache.clear();
            return null;
        }
    }

    /**
     * Decode bitmap file
     *
     * **/
    private Bitmap decodeFile(File f) {

        Bitmap b = null;
        try {
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // This first pass reads only the dimensions, without allocating pixels.
            o.inJustDecodeBounds = true;

            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();

            // The scale doubles while both halved sides stay at least size_limit. For 800x600 with
            // limit 100: 400x300 gives scale 2, 200x150 gives 4, then 75 < 100 stops, so the image
            // decodes at about 200x150.
            int scale = 1;
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            while (true) {
                if (width_tmp / 2 < size_limit
                        || height_tmp / 2 <size_limit)
                    break;
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            //decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // inSampleSize 4 keeps every fourth pixel in each direction.
            o2.inSampleSize = scale;
            fis = new FileInputStream(f);
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();

            return b;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copy the input stream into the output stream
     *
     * **/
    public static void CopyStream(InputStream is, OutputStream os) {

        try{
            // Copies 1 KB chunks until read returns -1. An exception ends the copy without notice,
            // and the caller then decodes whatever reached the file. Neither stream is closed
            // here.
            final int buffer_size = 1024;
            byte[] bytes = new byte[buffer_size];
            while (true) {
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1)
                    break;
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Stretches to the exact size without keeping the aspect ratio; note that height comes before
     * width in the parameters.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // For a 200x100 bitmap resized to 100x100, scaleWidth is 0.5 and scaleHeight is 1.0.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap resizedBitmap = Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false);

        return resizedBitmap;
    }

    /**
     * Add bitmap to memory cache
     *
     * **/
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // The first bitmap stored under a key is kept; later puts for the same key are ignored.
        if (key != null && bitmap != null) {
            if (getBitmapFromMemCache(key) == null)
                memoryCache.put(key, bitmap);
        }
    }

    /**
     * Get bitmap form memory cache
     *
     * **/
    public Bitmap getBitmapFromMemCache(String key) {
        return memoryCache.get(key);
    }

    /**
     * Load icon or banner bitmap of an app entry
     *
     * **/
    public void loadBitmap(AppEntry entry, ImageView imageView, ProgressBar progress, boolean banner) {
        // The banner flag picks urlBanner and isBannerLoaded, otherwise urlImage and isIconLoaded.
        if (banner) {
            if (entry.isBannerLoaded) {
                Bitmap bitmap = getBitmapFromMemCache(entry.urlBanner);
                imageView.setImageBitmap(bitmap);
                progress.setVisibility(View.GONE);
            } else {
                // The flag is set when the download starts, not when it finishes.
                entry.isBannerLoaded = true;
                loadBitmap(entry.urlBanner, imageView, progress);
            }
        } else {
            // The icon path also needs a memory-cache hit, so an icon marked loaded but missing
            // from the cache is loaded again.
            if (entry.isIconLoaded && getBitmapFromMemCache(entry.urlImage) != null) {
                imageView.setImageBitmap(getBitmapFromMemCache(entry.urlImage));
                // Tagging the view makes any pending task for an earlier entry drop its result.
                imageView.setTag(entry.urlImage);
                progress.setVisibility(View.GONE);
            } else {
                entry.isIconLoaded = true;
                loadBitmap(entry.urlImage, imageView, progress);
            }
        }
    }

    /**
     * Load bitmap from url into the image view
     *
     * **/
    public void loadBitmap(String path, ImageView imageView, ProgressBar progress) {
        Bitmap bitmap = getBitmapFromMemCache(path);
        // The tag is set before branching so that an older BitmapWorkerTask for this view sees a
        // different path and does nothing.
        imageView.setTag(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            progress.setVisibility(View.GONE);
        } else {
            // Clears the previous picture so a recycled row does not show another entry's image
            // while loading.
            imageView.setImageResource(0);
            BitmapWorkerTask task = new BitmapWorkerTask(imageView, progress);
            task.executeParalel(path);
        }
    }

    /**
     * Clear bitmap cache
     *
     * **/
    public void clearCache() {
        try {
            memoryCache.clear();
            // Both caches are cleared, and any Throwable is only logged so teardown continues.
            cachefile.clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // No active network, or one that is not connected, counts as offline.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
