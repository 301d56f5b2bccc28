/*
 * Static helpers for an ad feature: check network connectivity, keep one JSON text cache in the
 * app's private files directory, store ad images as PNG files named by package in a private image
 * folder, and pick a random ad from a list. The JSON methods share the fixed file name
 * "appAdsCache". Every image method resolves its path through createImageCacheFolder, so saving,
 * checking, locating and clearing all use one folder. The read and write methods print I/O
 * failures instead of throwing them.
 */
package com.mivavan.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.dalritro.ad.AdApp;

public class MistUtils {

	public static boolean checkInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check if wifi or mobile network is available or not. If any of them is
        // available or connected then it will return true, otherwise false;
        return !(cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isConnected());
    }

    public static void saveJsonCache(Context ctx, String cacheResource) {
    	String FILENAME = "appAdsCache";
        try {
            // MODE_PRIVATE replaces any earlier cache, so each call overwrites the whole file.
            FileOutputStream fos = ctx.openFileOutput(FILENAME, Context.MODE_PRIVATE);
            fos.write(cacheResource.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean checkCacheFileExist(Context ctx){
    	
        // Builds the same path that openFileOutput used in saveJsonCache.
        File file = new File(ctx.getFilesDir().getPath() + "/" + "appAdsCache");
        
        return file.exists();
    }
    
    public static String readJsonCache(Context ctx)
    {   
        String path = ctx.getFilesDir().getPath() + "/" + "appAdsCache";
        File file = new File(path);

        //Read text from file
        StringBuilder text = new StringBuilder();

        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            // readLine drops line terminators and a newline is appended after each line, so
            // "a\r\nb" reads back as "a\nb\n". A missing file leaves the builder empty, and the
            // method returns "".
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        }
        catch (Throwable e) {
        	e.printStackTrace();
        }
       return text.toString();
    }
    
    public static File createImageCacheFolder(Context ctx) {
        // getDir creates the folder if it is absent, and mode 0 keeps it private to the app.
        File dir= ctx.getDir("imgcache", 0);
        return dir;
    }
    
    public static void saveImageCache(Context ctx, Bitmap cacheResource, String pkg) {
    	File file = new File(createImageCacheFolder(ctx), pkg);
    	try {
			FileOutputStream fos = new FileOutputStream(file);
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			cacheResource.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (Throwable e) {
			e.printStackTrace();
		}
        
    }

    public static boolean checkImageCacheExist(Context ctx, String pkg){
        File file = new File(createImageCacheFolder(ctx), pkg);
        return file.exists();
    }

    public static void clearImageCache(Context ctx) {
        File folder = createImageCacheFolder(ctx);
        if(folder.exists()) {
            String[] listCacheFile = folder.list();
            // Only entries directly in the folder are deleted, and each delete result is ignored.
            for (String aFile : listCacheFile) {
                File aCacheFile= new File(folder, aFile);
                aCacheFile.delete();
            }
        }
    }

    public static String getImageCachePath(Context ctx, String pkg) {
    	File file = new File(createImageCacheFolder(ctx), pkg);
        return file.getAbsolutePath();
	}

    public static AdApp randomAppAds(ArrayList<AdApp> listAppAds){
    	Random randomGenerator = new Random(); 
        // nextInt(size) returns 0 to size-1, so a list of 3 yields index 0, 1 or 2. An empty list
        // makes nextInt throw IllegalArgumentException.
        int index = randomGenerator.nextInt(listAppAds.size());
        AdApp item = listAppAds.get(index);
        
        return item;
    }
}
