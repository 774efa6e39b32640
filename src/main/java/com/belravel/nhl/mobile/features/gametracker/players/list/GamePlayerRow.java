/*
 * Row model for the game player list. Exactly one of section or player is set, matching type.
 * GamePlayerAdapter uses the ordinal of type as the view type.
 */
package com.belravel.nhl.mobile.features.gametracker.players.list;

import com.belravel.nhl.mobile.features.gametracker.players.data.GamePlayerPlayer;
import com.belravel.nhl.mobile.features.gametracker.players.data.GamePlayerSection;

/**
 * One row of the game player list: a section header or a player.
 */
public class GamePlayerRow
{
	public enum Type
	{
		Section, Player
	}
	
	public Type type;
	
	public GamePlayerSection section;
	public GamePlayerPlayer player;
	
	public GamePlayerRow(GamePlayerSection section)
	{
		this.section = section;
		this.type = Type.Section;
	}
	
	public GamePlayerRow(GamePlayerPlayer player)
	{
		this.player = player;
		this.type = Type.Player;
	}
}
