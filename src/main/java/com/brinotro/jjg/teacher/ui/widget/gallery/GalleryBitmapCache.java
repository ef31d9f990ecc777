package com.brinotro.jjg.teacher.ui.widget.gallery;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Decoded gallery images by url, shared by the pages of a gallery screen. Entries are soft
 * references, so memory pressure can reclaim them; a reclaimed entry counts as missing. Screens
 * clear the cache when they close.
 */
public final class GalleryBitmapCache {

	private static GalleryBitmapCache instance = new GalleryBitmapCache();

	private final HashMap<String, SoftReference<Bitmap>> bitmaps = new HashMap<String, SoftReference<Bitmap>>();

	private GalleryBitmapCache() {
	}

	public static GalleryBitmapCache getInstance() {
		return instance;
	}

	public final synchronized Bitmap get(String url) {
		SoftReference<Bitmap> ref = bitmaps.get(url);
		// A url never put and a reclaimed bitmap both give null.
		return ref == null ? null : ref.get();
	}

	public final synchronized void put(String url, Bitmap bitmap) {
		// A later put for the same url replaces the entry.
		bitmaps.put(url, new SoftReference<Bitmap>(bitmap));
	}

	public final synchronized void clear() {
		bitmaps.clear();
	}
}
