/*
 * Static table of the primary typeface, indexed by the Typeface style constants 0 to 3; the
 * setters fill it at config time, and the font views read it when they are inflated.
 */
package com.belravel.common.android.util;

import android.graphics.Typeface;

/**
 * The app's primary font in its four styles, set by the app's Config.
 */
public class FontService {

	private static final Typeface[] primary = new Typeface[4];

	public static void setPrimaryRegular(Typeface t) {
		primary[Typeface.NORMAL] = t;
	}

	public static void setPrimaryBold(Typeface t) {
		primary[Typeface.BOLD] = t;
	}

	public static void setPrimaryItalic(Typeface t) {
		primary[Typeface.ITALIC] = t;
	}

	public static void setPrimaryBoldItalic(Typeface t) {
		primary[Typeface.BOLD_ITALIC] = t;
	}

	/** style is a Typeface style constant: NORMAL, BOLD, ITALIC or BOLD_ITALIC. */
	public static Typeface getPrimary(int style) {
		// Returns null for a style that was never set; a value outside 0 to 3 throws
		// ArrayIndexOutOfBoundsException.
		return primary[style];
	}
}
