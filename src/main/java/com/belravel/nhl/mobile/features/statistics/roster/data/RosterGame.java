/*
 * Copies the Id, Date, Opponent and Result attributes of one Game node as strings and parses Home
 * as a boolean.
 */
package com.belravel.nhl.mobile.features.statistics.roster.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One recent game of the team, read from the attributes of a Game node.
 */
public class RosterGame implements Serializable
{
	private static final long serialVersionUID = 7073297226380395894L;
	
	private static final String ATTR_ID = "Id";
	private static final String ATTR_DATE = "Date";
	private static final String ATTR_OPPONENT = "Opponent";
	private static final String ATTR_RESULT = "Result";
	private static final String ATTR_HOME = "Home";
	
	public String id;
	public String date;
	public String opponent;
	/**
	 * Kept as the feed's text; nothing here derives a win or loss from it.
	 */
	public String result;
	/**
	 * Parsed by the node's boolean attribute reader rather than stored as text.
	 */
	public boolean home;
	
	public RosterGame(Node node)
	{
		id = node.getAttributeWithName(ATTR_ID);
		date = node.getAttributeWithName(ATTR_DATE);
		opponent = node.getAttributeWithName(ATTR_OPPONENT);
		result = node.getAttributeWithName(ATTR_RESULT);
		home = node.getBooleanAttributeWithName(ATTR_HOME);
	}
}
