/*
 * Reads one team's standing from a Team node. The StatsGroups superclass reads the node first,
 * then the name, client flag and three ranks come from attributes. Conference and StandingsData
 * sort lists of these by conf_rank and league_rank.
 */
package com.belravel.nhl.mobile.features.statistics.standings.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

/**
 * One team's standing, read from the attributes of a Team node. The superclass reads its two stat
 * groups, which match the header labels StandingsActivity builds: GP/W/L/OTL/PTS, then
 * GF/GA/L10/STRK.
 */
public class Standing extends StatsGroups
{
	private static final long serialVersionUID = 2094490118746811572L;
	
	private static final String ATTR_NAME = "Name";
	private static final String ATTR_CLIENT = "Client";
	private static final String ATTR_DIV_RANK = "DivRank";
	private static final String ATTR_CONF_RANK = "ConfRank";
	private static final String ATTR_LEAGUE_RANK = "LeagueRank";
	
	public String team;
	public boolean is_client_team;
	public int div_rank;
	public int conf_rank;
	public int league_rank;
	
	public Standing(Node node)
	{
		super(node);
		team = node.getAttributeWithName(ATTR_NAME);
		// True only when the Client attribute reads true in any letter case; an absent attribute,
		// yes or 1 give false.
		is_client_team = node.getBooleanAttributeWithName(ATTR_CLIENT);
		// A missing rank reads as 0, which puts the team ahead of every ranked team when the lists
		// are sorted.
		div_rank = node.getIntAttributeWithName(ATTR_DIV_RANK, 0);
		conf_rank = node.getIntAttributeWithName(ATTR_CONF_RANK, 0);
		league_rank = node.getIntAttributeWithName(ATTR_LEAGUE_RANK, 0);
	}
}
