/*
 * Holds static settings that other classes read directly: server URL and id, feature flags,
 * display size and OS version. loadStaticConfig needs no Context, while loadContextConfig reads
 * the display, so both must run before the values they set are used. The market and venue flags
 * are updated from feed data through setters, and inVenue combines the stored flag with
 * VENUE_MODE.
 */
package com.belravel.common.android.util.config;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.belravel.common.android.network.ConnectionFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Process-wide settings shared by the library classes. An app's Config extends this, hides
 * loadStaticConfig and loadContextConfig, and calls them first.
 */
public class BaseConfig {

	/**
	 * How the app decides whether the user is in the venue: INSIDE and OUTSIDE fix it, AUTO
	 * follows the InVenue flag of each feed.
	 */
	public enum VenueMode {
		INSIDE, OUTSIDE, AUTO;
		
		/** Matches a constant's name in any case; anything else, null included, is AUTO. */
		public static VenueMode fromString(String s) {
			for (VenueMode m : values()) {
				if (m.name().equalsIgnoreCase(s)) {
					return m;
				}
			}
			return AUTO;
		}
	}
	
	public static String BASE_URL;
	/** With MULTIPLE_URLS, each loading screen keeps the BASE_URL and CURRENT_URL_ID it began with. */
	public static boolean MULTIPLE_URLS = false;
	public static String CURRENT_URL_ID;
	public static int RESOURCE_VERSION = 0;
	/** Screens read bundled raw resources instead of the feed server. */
	public static boolean CANNED = false;
	public static boolean SIMULATE_SLOW_NETWORK = false;
	public static VenueMode VENUE_MODE = VenueMode.AUTO;
	
	public static int DISPLAY_WIDTH;
	public static boolean isMDPI;
	/** Major and minor Android release, e.g. 2.2 */
	public static double OS_VERSION;
	
	private static boolean inMarket = false;
	private static boolean inVenue = false;
	
	public static void loadStaticConfig() {
		// Takes the leading number with at most one dot: "4.0.3" gives 4.0 and "2.3" gives 2.3. A
		// release that starts with no digit leaves OS_VERSION at 0.
		Matcher m = Pattern.compile("^\\d+(\\.\\d+)?").matcher(Build.VERSION.RELEASE);
		if (m.find()) {
			OS_VERSION = Double.parseDouble(m.group());
		}
	}
	
	public static void loadContextConfig(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		DISPLAY_WIDTH = metrics.widthPixels;
		// True only at exactly medium density; DISPLAY_WIDTH is in pixels.
		isMDPI = (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM);
	}
	
	/** The feed's InHomeMarket flag: "true" in any case means in market. */
	public static void setMarket(String market) {
		// A null or missing flag gives false.
		inMarket = Boolean.parseBoolean(market);
	}
	
	public static boolean inMarket() {
		return inMarket;
	}
	
	public static void setInVenue(boolean venue) {
		inVenue = venue;
	}
	
	public static boolean inVenue() {
		// AUTO returns the flag set by setInVenue; INSIDE gives true and OUTSIDE false, whatever
		// that flag says.
		return VENUE_MODE == VenueMode.AUTO ? inVenue : VENUE_MODE == VenueMode.INSIDE;
	}
	
	/** A new location fix; it is sent with requests when ConnectionFactory.USE_GEO_PARAMS is set. */
	public static void updateBestLocation(double latitude, double longitude, float accuracy) {
		// Without the flag the fix is dropped, not kept for later.
		if (ConnectionFactory.USE_GEO_PARAMS) {
			ConnectionFactory.setLocationParameters(latitude, longitude, accuracy);
		}
	}
	
	public static String urlWithPath(Context context, int pathResId) {
		// The path string is appended with no separator added.
		return BASE_URL + context.getString(pathResId);
	}
}
