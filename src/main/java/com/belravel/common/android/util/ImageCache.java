/*
 * Keeps decoded bitmaps in a static map keyed by URL and hands them out asynchronously. Each
 * request starts its own thread, which checks the map, downloads and decodes on a miss, stores any
 * bitmap it got, and posts the result to the caller's Handler. The other statics read or clear the
 * same map, and every access locks on the map itself.
 */
package com.belravel.common.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Images fetched by URL and kept in memory. A request is answered from the cache or downloaded
 * on its own thread; either way the listener gets the image (null when it could not be had)
 * through the given Handler, so on that handler's thread.
 */
public class ImageCache {

	public interface ImageCacheListener {
		public void onImageRetreived(String url, Bitmap image, Object token);
	}

	private static final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public static void retreiveImage(Handler handler, String url, ImageCacheListener listener, Object token) {
		retreiveImage(cache, handler, url, listener, token);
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

	public static void clearCache() {
		synchronized (cache) {
			cache.clear();
		}
	}

	/**
	 * Takes the map as a parameter so that ThumbnailCache can reuse this path with its own map;
	 * images is both the store and the lock.
	 */
	static void retreiveImage(final Map<String, Bitmap> images, final Handler handler, final String url, final ImageCacheListener listener, final Object token) {
		new Thread() {
			public void run() {
				Bitmap image;
				synchronized (images) {
					image = images.get(url);
				}
				// The lock is released for the download, so other lookups aren't held up. Two
				// requests for one URL made before either finishes both download, and the later
				// put replaces the earlier bitmap.
				if (image == null) {
					Connection c = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true);
					image = c.data == null ? null : BitmapFactory.decodeByteArray(c.data, 0, c.data.length);
					// A failed download or decode is not stored, so the next request for that URL
					// tries again.
					if (image != null) {
						synchronized (images) {
							images.put(url, image);
						}
					}
				}
				final Bitmap result = image;
				handler.post(new Runnable() {
					public void run() {
						listener.onImageRetreived(url, result, token);
					}
				});
			}
		}.start();
	}
}
