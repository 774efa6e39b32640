/*
 * Holds the Title and Date child texts of one key date as plain strings; the date is never parsed.
 */
package com.belravel.nhl.mobile.features.home.data;

import com.belravel.common.android.xml.Node;

/**
 * One offseason key date, e.g. "Training camp opens" on "September 18".
 */
public class KeyDate
{
	private static final String NODE_TITLE = "Title";
	private static final String NODE_DATE = "Date";
	
	public String title;
	public String date;
	
	public KeyDate(Node node)
	{
		title = node.getTextForChild(NODE_TITLE);
		date = node.getTextForChild(NODE_DATE);
	}
}
