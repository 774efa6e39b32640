/*
 * Reads one game's fields straight from the attributes of its node into public fields, which
 * ScheduleRow and the list adapter read. Whether the game is final decides which row type it gets.
 */
package com.belravel.nhl.mobile.features.gametracker.schedule.data;

import com.belravel.common.android.xml.Node;

/**
 * One game of the schedule. Status is its start time, or its result once it is final.
 */
public class ScheduleGame
{
	private static final String ATTR_ID = "Id";
	private static final String ATTR_FINAL = "Final";
	private static final String ATTR_AWAY = "AwayTeam";
	private static final String ATTR_HOME = "HomeTeam";
	private static final String ATTR_STATUS = "Status";
	
	public String id;
	public boolean is_final;
	public String awayTeam;
	public String homeTeam;
	public String status;
	
	public ScheduleGame(Node node)
	{
		id = node.getAttributeWithName(ATTR_ID);
		// Node parses this as a boolean. ScheduleRow turns it into GAME_FINAL or GAME_SCHEDULED.
		is_final = node.getBooleanAttributeWithName(ATTR_FINAL);
		awayTeam = node.getAttributeWithName(ATTR_AWAY);
		homeTeam = node.getAttributeWithName(ATTR_HOME);
		status = node.getAttributeWithName(ATTR_STATUS);
	}
}
