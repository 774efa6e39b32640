/*
 * Holds its own static map and passes it to ImageCache's package-level retreiveImage, so fetching,
 * decoding and locking on the map work exactly as they do there. With no clear method, its bitmaps
 * stay for the life of the process.
 */
package com.belravel.common.android.util;

import android.graphics.Bitmap;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * Thumbnails of list rows, fetched as ImageCache fetches images but kept apart from it, so
 * ImageCache.clearCache leaves them.
 */
public class ThumbnailCache {

	private static final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public static void retreiveImage(Handler handler, String url, ImageCache.ImageCacheListener listener, Object token) {
		ImageCache.retreiveImage(cache, handler, url, listener, token);
	}

	public static boolean containsImageForUrl(String url) {
		synchronized (cache) {
			return cache.containsKey(url);
		}
	}

	public static Bitmap cachedImageForUrl(String url) {
		synchronized (cache) {
			return cache.get(url);
		}
	}
}
