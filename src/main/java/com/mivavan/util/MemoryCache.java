/*
 * Thread-safe in-memory map from string keys to bitmaps, with no size limit and no eviction other
 * than clear.
 */
package com.mivavan.util;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MemoryCache {

	private Map<String, Bitmap> mCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	public Bitmap get(String key) {
		return mCache.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		mCache.put(key, bitmap);
	}

	public void clear() {
		mCache.clear();
	}
}
