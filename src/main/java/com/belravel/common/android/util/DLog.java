/*
 * Static wrapper over android.util.Log that drops every message unless LOGGING is true, and tags
 * each message with TAG.
 */
package com.belravel.common.android.util;

import android.util.Log;

/**
 * Debug log, silent unless LOGGING is set (from the Logging element of the app's config).
 */
public class DLog {

	public static boolean LOGGING = false;
	public static String TAG = "DLog";
	
	public static void v(String message) {
		if (LOGGING) {
			Log.v(TAG, message);
		}
	}
	
	public static void e(String message, Throwable t) {
		if (LOGGING) {
			Log.e(TAG, message, t);
		}
	}
}
