/*
 * Reads the score box element. State and team names come from attributes, and the replay count
 * defaults to 0 when missing. Each Period child becomes a BoxScoreBoxPeriod keyed by its Column
 * constant. hasReplays and hasOT are derived once, here.
 */
package com.belravel.nhl.mobile.features.gametracker.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The score box: game state, team names and the goals per period, keyed by column.
 */
public class BoxScoreBox implements Serializable
{
	private static final long serialVersionUID = 6013948291651727263L;
	
	private static final String NODE_PERIOD = "Period";
	private static final String ATTR_COLUMN = "Column";
	private static final String ATTR_STATE = "State";
	private static final String ATTR_AWAY = "AwayTeam";
	private static final String ATTR_HOME = "HomeTeam";
	private static final String ATTR_REPLAYS = "Replays";
	
	public String state;
	public String awayTeam;
	public String homeTeam;
	public HashMap<BoxScoreBoxPeriod.Column, BoxScoreBoxPeriod> periods = new HashMap<BoxScoreBoxPeriod.Column, BoxScoreBoxPeriod>();
	public boolean hasOT;
	public boolean hasReplays;
	public int numReplays;
	
	public BoxScoreBox(Node node)
	{
		state = node.getAttributeWithName(ATTR_STATE);
		awayTeam = node.getAttributeWithName(ATTR_AWAY);
		homeTeam = node.getAttributeWithName(ATTR_HOME);
		numReplays = node.getIntAttributeWithName(ATTR_REPLAYS, 0);
		// Example: Replays="3" gives hasReplays true, while a missing attribute gives 0 and false.
		hasReplays = numReplays > 0;
		
		// The Column attribute names the constant, e.g. Column="OT" for overtime.
		for (Node n : node.getChildrenWithName(NODE_PERIOD))
			periods.put(BoxScoreBoxPeriod.Column.valueOf(n.getAttributeWithName(ATTR_COLUMN)), new BoxScoreBoxPeriod(n));
		// This is true only when an OT column was present in the feed.
		hasOT = periods.containsKey(BoxScoreBoxPeriod.Column.OT);
	}
}
