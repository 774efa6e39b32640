/*
 * Reads both teams' player stats and the team shown first. The DefaultTeam text must be exactly
 * Home or Away, case included, or valueOf throws and no data is built.
 */
package com.belravel.nhl.mobile.features.gametracker.players.data;

import com.belravel.common.android.xml.Node;

/**
 * Player stats of one game for both teams, and the team shown first (DefaultTeam is "Home" or
 * "Away").
 */
public class GamePlayerData
{
	private static final String NODE_AWAY = "AwayTeam";
	private static final String NODE_HOME = "HomeTeam";
	private static final String NODE_DEFAULT = "DefaultTeam";
	
	public enum Team
	{
		Home, Away
	}
	
	public GamePlayerTeam awayTeam;
	public GamePlayerTeam homeTeam;
	public Team defaultTeam;
	
	public GamePlayerData(Node node)
	{
		awayTeam = new GamePlayerTeam(node.getChildWithName(NODE_AWAY));
		homeTeam = new GamePlayerTeam(node.getChildWithName(NODE_HOME));
		defaultTeam = Team.valueOf(node.getTextForChild(NODE_DEFAULT));
	}
}
