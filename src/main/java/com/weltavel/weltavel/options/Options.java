// Stand-in: the settings of the partner's in-venue screen (Bypass), a plain stand-in; setup does nothing.
package com.weltavel.weltavel.options;

import android.content.Context;

/**
 * All fields are static, so the whole process shares one copy; the string fields start as null
 * until something assigns them.
 */
public class Options {
	
    public static String PARTNER_ID;
	// Partner Options
	public static String VENUE_ID;
    public static String MAIN_COLOR;
    public static String MAIN_COLOR_IMAGE;
    public static String HEADER_FONT;
    public static String HEADER_COLOR;
    public static String HIGHLIGHT_COLOR;
    public static String SHADOW_COLOR;
    public static String TABLE_HEADER_BACKGROUND;
    public static String TABLE_HEADER_COLOR;
    public static String TABLE_CELL_BACKGROUND;
    public static String TABLE_CELL_BACKGROUND_IMAGE;
    public static String TABLE_CELL_COLOR;
	public static String TABLE_CELL_SUB_COLOR;
	/**
	 * IS_PRODUCTION starts false and HAS_ALCOHOL starts true; the booleans without an initializer
	 * default to false.
	 */
	public static boolean IS_PRODUCTION = false;
    public static boolean IS_DARK_THEME;
    public static boolean HAS_ALCOHOL = true;
    public static boolean HAS_PASSWORD_PROMPT;
    public static boolean IS_NEUTRAL;
	
	/**
	 * The ctx argument is not read, and no field is assigned here.
	 */
	public static void setup(Context ctx){
    }
	
	
}
