/*
 * Flattens the schedule into list rows. One constructor wraps a section as a header that carries
 * only its heading; the other wraps a game and derives its type from is_final.
 */
package com.belravel.nhl.mobile.features.gametracker.schedule.list;

import com.belravel.nhl.mobile.features.gametracker.schedule.data.GameSection;
import com.belravel.nhl.mobile.features.gametracker.schedule.data.ScheduleGame;

/**
 * One schedule row: a section header, or a game that is either still to be played or final.
 */
public class ScheduleRow
{
	public enum Type
	{
		HEADER, GAME_SCHEDULED, GAME_FINAL
	}
	
	public Type type;
	
	public String heading;
	public ScheduleGame game;
	
	public ScheduleRow(GameSection section)
	{
		this.heading = section.heading;
		// A header row leaves game null, so callers must check type before reading game.
		this.type = Type.HEADER;
	}
	
	public ScheduleRow(ScheduleGame game)
	{
		this.game = game;
		this.type = game.is_final ? Type.GAME_FINAL : Type.GAME_SCHEDULED;
	}
}
