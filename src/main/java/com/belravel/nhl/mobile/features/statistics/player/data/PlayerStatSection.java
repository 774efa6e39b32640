/*
 * Builds one titled stats section from a Group node. StatsGroups reads the node first, then the
 * Heading attribute is read and every Season child is parsed as a PlayerSeasonStats.
 */
package com.belravel.nhl.mobile.features.statistics.player.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A section of season stats under one heading. The superclass reads the column labels, and each
 * Season child becomes a PlayerSeasonStats in document order.
 */
public class PlayerStatSection extends StatsGroups
{
	private static final long serialVersionUID = -6362596188259073379L;
	
	private static final String ATTR_HEADING = "Heading";
	private static final String NODE_SEASON = "Season";
	
	public String heading;
	/**
	 * Empty, not null, when the group has no Season children.
	 */
	public ArrayList<PlayerSeasonStats> seasons = new ArrayList<PlayerSeasonStats>();
	
	public PlayerStatSection(Node node)
	{
		super(node);
		heading = node.getAttributeWithName(ATTR_HEADING);
		for (Node n : node.getChildrenWithName(NODE_SEASON))
			seasons.add(new PlayerSeasonStats(n));
	}
}
