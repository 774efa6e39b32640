/*
 * darkThemed is an exact, case-sensitive lookup in the public set, so an id counts as dark only
 * after it has been added there.
 */
package com.belravel.common.android.util;

import java.util.HashSet;
import java.util.Set;

/**
 * Which server URL ids use the dark theme, for apps with MULTIPLE_THEMES.
 */
public class ThemeManager {

	public static final Set<String> DARK_URL_IDS = new HashSet<String>();
	
	public static boolean darkThemed(String urlId) {
		return DARK_URL_IDS.contains(urlId);
	}
}
