/*
 * Downloads one image off the main thread, puts it into the given ImageView and stores it in the
 * image cache under the given package name.
 */
package com.mivavan.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
	ImageView bmImage;
	Context ctx;
	String pkg;
	
	public DownloadImageTask(Context ctx, ImageView bmImage, String pkg) {
	    this.ctx = ctx;
        this.bmImage = bmImage;
        this.pkg = pkg;
    }

    protected Bitmap doInBackground(String... urls) {
        // Only the first URL is used; a failed open or decode yields null.
        String urldisplay = urls[0];
        Bitmap iconBm = null;
        try {
            InputStream in = new URL(urldisplay).openStream();
            iconBm = BitmapFactory.decodeStream(in);
        } catch (Throwable e) {
        }
        return iconBm;
    }

    protected void onPostExecute(Bitmap result) {
        // A null result clears the view's image but is not cached.
        bmImage.setImageBitmap(result);
        // save cache
        if (result != null) {
            MistUtils.saveImageCache(ctx, result, pkg);
        }
    }
}
