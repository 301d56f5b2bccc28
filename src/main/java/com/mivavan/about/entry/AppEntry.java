/*
 * Mutable data holder for one app's text and image URLs, plus flags and bitmap slots for loaded
 * images.
 */
package com.mivavan.about.entry;

import android.graphics.Bitmap;

public class AppEntry {

	public String urlBanner;

	public String urlImage;

	public String description;

	public String name;

	public String pkg;
	public String urlOpen;

	/**
	 * Starts false, as cachedIcon starts null; the flag and the bitmap are separate fields set
	 * independently.
	 */
	public boolean isIconLoaded = false;

	public boolean isBannerLoaded = false;

	/** Cached icon */
	public Bitmap cachedIcon = null;

	public Bitmap cachedBanner = null;

}
