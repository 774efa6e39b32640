/*
 * Holds one score-box column's label and its away and home goals as raw attribute strings. Nothing
 * is parsed into numbers.
 */
package com.belravel.nhl.mobile.features.gametracker.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One column of the score box: its label and the away and home goals in it.
 */
public class BoxScoreBoxPeriod implements Serializable
{
	private static final long serialVersionUID = -2286153624872339574L;
	
	private static final String ATTR_NAME = "Name";
	private static final String ATTR_AWAY = "Away";
	private static final String ATTR_HOME = "Home";
	
	/**
	 * These are the keys of BoxScoreBox.periods. Their names must match the feed's Column
	 * attribute, so renaming a constant changes what parses.
	 */
	public enum Column
	{
		ONE, TWO, THREE, TOTAL, OT
	}
	
	public String name;
	public String away;
	public String home;
	
	public BoxScoreBoxPeriod(Node node)
	{
		name = node.getAttributeWithName(ATTR_NAME);
		away = node.getAttributeWithName(ATTR_AWAY);
		home = node.getAttributeWithName(ATTR_HOME);
	}
}
