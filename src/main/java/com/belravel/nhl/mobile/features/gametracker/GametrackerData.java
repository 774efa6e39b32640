/*
 * Serializable base that holds only a game id. BoxScoreData and IcetrackerData extend it and pass
 * their game id up through this constructor.
 */
package com.belravel.nhl.mobile.features.gametracker;

import java.io.Serializable;

/**
 * Base for the data of each gametracker tab. The game id lets a tab tell whether data handed over
 * from another tab belongs to its own game.
 */
public class GametrackerData implements Serializable
{
	private static final long serialVersionUID = 4529175362254512386L;
	
	public String gameId;
	
	public GametrackerData(String gameId)
	{
		this.gameId = gameId;
	}
}
