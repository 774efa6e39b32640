/*
 * Wraps one entry of the roster list so a single list can mix teams, recent results, games,
 * section headers and players; a reader switches on type to know which data field to read, and
 * every other data field stays null.
 */
package com.belravel.nhl.mobile.features.statistics.roster.list;

import com.belravel.nhl.mobile.features.statistics.roster.data.RosterData;
import com.belravel.nhl.mobile.features.statistics.roster.data.RosterGame;
import com.belravel.nhl.mobile.features.statistics.roster.data.RosterPlayer;
import com.belravel.nhl.mobile.features.statistics.roster.data.RosterSection;
import com.belravel.nhl.mobile.features.statistics.roster.data.RosterTeam;

/**
 * One row of the roster list. The constructor used sets type, and only the matching field is set.
 */
public class RosterRow
{
	public enum Type
	{
		Player, Game, Schedule, Team, PlayerHeader, GameHeader
	}
	
	public Type type;
	
	public RosterTeam team;
	public RosterData.Results recentResults;
	public RosterGame game;
	public RosterSection section;
	public RosterPlayer player;
	
	public RosterRow(RosterTeam team)
	{
		this.team = team;
		this.type = Type.Team;
	}
	
	/**
	 * A results block is tagged GameHeader and a section PlayerHeader, so those two header kinds
	 * come only from these two constructors.
	 */
	public RosterRow(RosterData.Results results)
	{
		this.recentResults = results;
		this.type = Type.GameHeader;
	}
	
	public RosterRow(RosterGame game)
	{
		this.game = game;
		this.type = Type.Game;
	}
	
	public RosterRow(RosterSection section)
	{
		this.section = section;
		this.type = Type.PlayerHeader;
	}
	
	public RosterRow(RosterPlayer player)
	{
		this.player = player;
		this.type = Type.Player;
	}
}
