/*
 * Builds a group of roster players from a Group node. StatsGroups reads the node, then the Heading
 * attribute is read and each Player child is parsed as a RosterPlayer and kept in document order.
 */
package com.belravel.nhl.mobile.features.statistics.roster.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A group of players under one heading. The superclass reads the group's column labels, and each
 * Player child becomes a RosterPlayer in document order.
 */
public class RosterSection extends StatsGroups
{
	private static final long serialVersionUID = -9162290084459558653L;
	
	private static final String ATTR_HEADING = "Heading";
	private static final String NODE_PLAYER = "Player";
	
	public String heading;
	/**
	 * Empty, not null, when the group has no Player children.
	 */
	public ArrayList<RosterPlayer> players = new ArrayList<RosterPlayer>();
	
	public RosterSection(Node node)
	{
		super(node);
		heading = node.getAttributeWithName(ATTR_HEADING);
		for (Node n : node.getChildrenWithName(NODE_PLAYER))
			players.add(new RosterPlayer(n));
	}
}
