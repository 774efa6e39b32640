/*
 * Builds one team as a list of its sections, one per Group child, plus the team name.
 */
package com.belravel.nhl.mobile.features.gametracker.players.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * One team's name and its player sections, one per Group child in document order.
 */
public class GamePlayerTeam extends ArrayList<GamePlayerSection>
{
	private static final long serialVersionUID = -6958120833617540129L;
	
	private static final String ATTR_NAME = "Name";
	private static final String NODE_GROUP = "Group";
	
	public String name;
	
	public GamePlayerTeam(Node node)
	{
		// The initial capacity is the group count, so adding every section needs no regrowth.
		super(node.countChildrenWithName(NODE_GROUP));
		name = node.getAttributeWithName(ATTR_NAME);
		for (Node n : node.getChildrenWithName(NODE_GROUP))
			add(new GamePlayerSection(n));
	}
}
