/*
 * Caches the results of Resources.getIdentifier per name, under the class lock.
 */
package com.belravel.common.android.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Drawable resource ids looked up by name (0 for an unknown name), remembered once found.
 */
public class ResourceCache {

	private static final Map<String, Integer> drawables = new HashMap<String, Integer>();

	public static synchronized int retrieveDrawableResourceId(Context context, String name) {
		Integer id = drawables.get(name);
		// getIdentifier gives 0 for an unknown name, and that 0 is stored too, so a miss is never
		// looked up again.
		if (id == null) {
			id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
			drawables.put(name, id);
		}
		return id;
	}
}
