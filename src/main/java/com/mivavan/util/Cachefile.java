/*
 * Maps URLs to files in an "ourapps" folder under the app cache directory, naming each file by the
 * URL's hash code, and can empty that folder.
 */
package com.mivavan.util;

import android.content.Context;

import java.io.File;

public class Cachefile {

	private File mCacheDir;

	public Cachefile(Context context) {
		mCacheDir = new File(context.getCacheDir(), "ourapps");
		mCacheDir.mkdirs();
	}

	public File getFile(String url) {
		// Two distinct URLs with equal hash codes map to the same file.
		return new File(mCacheDir, String.valueOf(url.hashCode()));
	}

	public void clear() {
		File[] files = mCacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
