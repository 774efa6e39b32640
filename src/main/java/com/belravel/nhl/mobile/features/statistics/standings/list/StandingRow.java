/*
 * Holds one row of the standings list. Each of the three constructors sets type and only the
 * fields that row kind uses, leaving the rest null or zero.
 */
package com.belravel.nhl.mobile.features.statistics.standings.list;

import com.belravel.common.android.util.StatsGroup;
import com.belravel.nhl.mobile.features.statistics.standings.data.Standing;

import java.util.ArrayList;

public class StandingRow 
{
	public enum Type
	{
		HEADER, DIVIDER, STANDING
	}
	
	public Type type;
	
	/*
	 * Header members
	 */
	public ArrayList<StatsGroup> stat_labels;

	/*
	 * Header and standings members
	 */
	public String heading;
	
	/*
	 * Standings members
	 */
	public Standing standing;
	public int rank;
	
	/**
	 * The heading is taken from standing.team, so a null standing throws NullPointerException. The
	 * rank is stored exactly as given.
	 */
	public StandingRow(Standing standing, int rank)
	{
		this.standing = standing;
		this.heading = standing.team;
		this.rank = rank;
		this.type = Type.STANDING;
	}
	
	public StandingRow(String heading, ArrayList<StatsGroup> labels)
	{
		this.stat_labels = labels;
		this.heading = heading;
		this.type = Type.HEADER;
	}
	
	public StandingRow()
	{
		this.type = Type.DIVIDER;
	}
}
