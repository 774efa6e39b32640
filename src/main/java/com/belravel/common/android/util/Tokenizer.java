/*
 * Turns a comma-joined string into a new list.
 */
package com.belravel.common.android.util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Splits the comma-joined lists kept in preferences: "a1,b2" gives [a1, b2], "" gives [].
 */
public class Tokenizer {

	public static ArrayList<String> tokenizeString(String s) {
		if (s.length() == 0) {
			return new ArrayList<String>();
		}
		// split drops trailing empty entries, so "a,b," gives [a, b] while ",a" gives ["", a]. The
		// copy makes the list resizable.
		return new ArrayList<String>(Arrays.asList(s.split(",")));
	}
}
