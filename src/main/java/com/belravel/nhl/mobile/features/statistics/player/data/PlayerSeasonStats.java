/*
 * Builds one season row from a Season node: StatsGroups reads the stats, and the team and year are
 * taken as plain strings from its attributes.
 */
package com.belravel.nhl.mobile.features.statistics.player.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

/**
 * One season row of a player's stats: the team and year, with the superclass reading the stats.
 */
public class PlayerSeasonStats extends StatsGroups
{
	private static final long serialVersionUID = -2129577233146694478L;
	
	private static final String ATTR_TEAM = "Team";
	private static final String ATTR_YEAR = "Year";
	
	public String team;
	public String year;
	
	public PlayerSeasonStats(Node node)
	{
		super(node);
		team = node.getAttributeWithName(ATTR_TEAM);
		year = node.getAttributeWithName(ATTR_YEAR);
	}
}
