/*
 * Builds the recent games section from the RecentGames node: StatsGroups reads the node, the
 * Heading attribute gives the title, and each Game child becomes a PlayerRecentGameStats in
 * document order.
 */
package com.belravel.nhl.mobile.features.statistics.player.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The recent games section: its heading and column labels, and one entry per Game child.
 */
public class RecentGameStats extends StatsGroups
{
	private static final long serialVersionUID = 5313622420738167937L;
	
	private static final String ATTR_HEADING = "Heading";
	private static final String NODE_GAME = "Game";
	
	public String heading;
	/**
	 * Empty, not null, when there are no Game children.
	 */
	public ArrayList<PlayerRecentGameStats> games = new ArrayList<PlayerRecentGameStats>();
	
	public RecentGameStats(Node node)
	{
		super(node);
		heading = node.getAttributeWithName(ATTR_HEADING);
		for (Node n : node.getChildrenWithName(NODE_GAME))
			games.add(new PlayerRecentGameStats(n));
	}
}
