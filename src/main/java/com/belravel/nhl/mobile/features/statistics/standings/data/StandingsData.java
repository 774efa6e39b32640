/*
 * Parses the whole standings feed. Each Conference child is built and kept in feed order. Its
 * teams, already sorted by conference rank, are gathered into league_teams and then re-sorted by
 * league_rank.
 */
package com.belravel.nhl.mobile.features.statistics.standings.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The league's conferences in feed order, plus every team ordered by league rank.
 */
public class StandingsData extends ArrayList<Conference>
{
	private static final long serialVersionUID = -2953690587329538354L;
	
	private static final String NODE_CONFERENCE = "Conference";
	
	public ArrayList<Standing> league_teams = new ArrayList<Standing>();
	
	public StandingsData(Node node)
	{
		for (Node n : node.getChildrenWithName(NODE_CONFERENCE))
		{
			Conference c = new Conference(n);
			super.add(c);
			league_teams.addAll(c.conf_teams);
		}
		
		// Sorting after all conferences are read lets teams from different conferences interleave:
		// league ranks 2 and 1 in the first and second conference end as 1, 2.
		Collections.sort(league_teams, new Comparator<Standing>() {
			@Override
			public int compare(Standing s1, Standing s2) {
				return s1.league_rank - s2.league_rank;
			}
		});
	}
}
