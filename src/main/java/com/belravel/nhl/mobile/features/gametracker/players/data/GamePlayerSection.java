/*
 * A heading plus its players. The section is itself a StatsGroups built from the group node, so
 * GamePlayerAdapter draws header columns from it and player rows from its players.
 */
package com.belravel.nhl.mobile.features.gametracker.players.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A group of players under one heading, e.g. forwards. The superclass reads the group's column
 * labels, and each Player child becomes a GamePlayerPlayer.
 */
public class GamePlayerSection extends StatsGroups
{
	private static final long serialVersionUID = 3316805146377025919L;
	
	private static final String ATTR_HEADING = "Heading";
	private static final String NODE_PLAYER = "Player";
	
	public String heading;
	public ArrayList<GamePlayerPlayer> players = new ArrayList<GamePlayerPlayer>();
	
	public GamePlayerSection(Node node)
	{
		super(node);
		heading = node.getAttributeWithName(ATTR_HEADING);
		// Players keep document order, and children not named Player are skipped.
		for (Node n : node.getChildrenWithName(NODE_PLAYER))
			players.add(new GamePlayerPlayer(n));
	}
}
