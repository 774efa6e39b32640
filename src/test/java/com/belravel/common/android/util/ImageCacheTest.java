/*
 * Checks the image cache's asynchronous path. It fetches one image the feed server has and one
 * missing path. Both must call the listener on the main thread with the same token, with a bitmap
 * only for the found image. Only the found image is cached.
 */
package com.belravel.common.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import org.junit.Test;

import com.belravel.nhl.mobile.AppTest;

public class ImageCacheTest extends AppTest {

	private static final String IMAGE = "http://localhost:" + PORT + "/images/keepsake_ticket.png";
	private static final String MISSING = "http://localhost:" + PORT + "/images/core_missing.png";

	/** What a listener got: url, image, token and whether it ran on the main thread. */
	private final ArrayList<Object[]> got = new ArrayList<Object[]>();

	private final ImageCache.ImageCacheListener listener = new ImageCache.ImageCacheListener() {
		public void onImageRetreived(String url, Bitmap image, Object token) {
			// Records whether the callback ran on the main looper's thread, which shows the
			// handler delivered it.
			got.add(new Object[] { url, image, token, Looper.myLooper() == Looper.getMainLooper() });
		}
	};

	@Test
	public void imagesReachTheListenerThroughTheHandlerAndOnlyFoundOnesAreKept() throws Exception {
		// Emptied first so an image stored by an earlier test cannot answer from memory.
		ImageCache.clearCache();
		Object token = new Object();
		Handler main = new Handler(Looper.getMainLooper());
		ImageCache.retreiveImage(main, IMAGE, listener, token);
		ImageCache.retreiveImage(main, MISSING, listener, token);
		// The main looper is not idled during this sleep, so an empty list shows results wait in
		// the handler's queue rather than arriving from the loading thread.
		Thread.sleep(500);
		assertTrue(got.isEmpty());
		waitFor(() -> got.size() == 2);
		for (Object[] g : got) {
			assertSame(token, g[2]);
			assertEquals(true, g[3]);
			if (g[0].equals(IMAGE))
				assertNotNull(g[1]);
			else
				assertNull(g[1]);
		}
		// A failed fetch leaves no cache entry.
		assertTrue(ImageCache.containsImageForUrl(IMAGE));
		assertFalse(ImageCache.containsImageForUrl(MISSING));
	}
}
