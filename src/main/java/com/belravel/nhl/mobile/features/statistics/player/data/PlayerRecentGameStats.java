/*
 * Reads one recent game row: the StatsGroups superclass reads the stats from the node, and the
 * game id, opponent, date and home flag come from its attributes.
 */
package com.belravel.nhl.mobile.features.statistics.player.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

/**
 * A player's stats in one recent game, with the game's id, date and opponent.
 */
public class PlayerRecentGameStats extends StatsGroups
{
	private static final long serialVersionUID = 1240208888195483883L;
	
	private static final String ATTR_ID = "Id";
	private static final String ATTR_OPPONENT = "Opponent";
	private static final String ATTR_DATE = "Date";
	private static final String ATTR_HOME = "Home";
	
	public String game_id;
	public String opponent;
	public String date;
	public boolean is_home;
	
	public PlayerRecentGameStats(Node node)
	{
		super(node);
		game_id = node.getAttributeWithName(ATTR_ID);
		opponent = node.getAttributeWithName(ATTR_OPPONENT);
		date = node.getAttributeWithName(ATTR_DATE);
		// The Home attribute is parsed as a boolean by the node; the other attributes stay
		// strings.
		is_home = node.getBooleanAttributeWithName(ATTR_HOME);
	}
}
