/*
 * One player's stat row. StatsGroups is built from the same node and holds the stat groups. This
 * class adds the player's name and number, both as attribute strings.
 */
package com.belravel.nhl.mobile.features.gametracker.players.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

/**
 * One player's game stats. The superclass reads the stat groups; name and number are attributes.
 */
public class GamePlayerPlayer extends StatsGroups
{
	private static final long serialVersionUID = -4416630571029374812L;
	
	private static final String ATTR_NAME = "Name";
	private static final String ATTR_NUMBER = "Number";
	
	public String name;
	public String number;
	
	public GamePlayerPlayer(Node node)
	{
		// Java requires the super call first, so the groups are read before the name and number.
		super(node);
		name = node.getAttributeWithName(ATTR_NAME);
		number = node.getAttributeWithName(ATTR_NUMBER);
	}
}
