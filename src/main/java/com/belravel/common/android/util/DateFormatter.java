/*
 * Stateless static helpers. Each call builds a new SimpleDateFormat, which is not thread-safe, so
 * no formatter instance is ever shared between callers.
 */
package com.belravel.common.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads the feeds' ISO 8601 times and formats dates and times in the device's zone, short
 * ("Mar 5, 2012", "7:30 PM") or long ("Monday, March 5, 2012", "7:30:00 PM EST").
 */
public class DateFormatter {

	/** Accepts "2012-03-05T19:30:00Z" and offsets such as "2012-03-05T19:30:00-05:00". */
	public static Date parseIso8601(String s) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		// A null string fails as a ParseException at offset 0, just as a malformed one does, so
		// callers handle a single exception type.
		if (s == null)
			throw new ParseException("No date", 0);
		return format.parse(s);
	}
	
	public static String formatDate(Date d, boolean abbreviated) throws ParseException {
		// No zone is set on this formatter, so the default zone decides which day is shown.
		return new SimpleDateFormat(abbreviated ? "MMM d, yyyy" : "EEEE, MMMM d, yyyy", Locale.US).format(d);
	}
	
	public static String formatTime(Date d, boolean abbreviated) throws ParseException {
		return new SimpleDateFormat(abbreviated ? "h:mm a" : "h:mm:ss a z", Locale.US).format(d);
	}
}
