/*
 * Builds one conference from its XML node. Each Division child is parsed and kept as an element of
 * this list in feed order. Its teams are also copied into conf_teams, which is then sorted by
 * conf_rank ascending.
 */
package com.belravel.nhl.mobile.features.statistics.standings.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The divisions of one conference, plus all of its teams ordered by conference rank.
 */
public class Conference extends ArrayList<Division>
{
	private static final long serialVersionUID = 8698345518745986376L;
	
	private static final String ATTR_NAME = "Name";
	private static final String NODE_DIVISION = "Division";
	
	public String name;
	/**
	 * Holds the same Standing objects as the divisions, not copies, so both views see one team's
	 * data.
	 */
	public ArrayList<Standing> conf_teams = new ArrayList<Standing>();
	
	public Conference(Node node)
	{
		name = node.getAttributeWithName(ATTR_NAME);
		for (Node n : node.getChildrenWithName(NODE_DIVISION))
		{
			Division d = new Division(n);
			super.add(d);
			conf_teams.addAll(d);
		}
		
		// The sort runs once all divisions are in, so ranks interleave across divisions: ranks 3
		// and 1 in one division and 2 in another end as 1, 2, 3. A team with no ConfRank reads as
		// 0 and comes first.
		Collections.sort(conf_teams, new Comparator<Standing>() {
			@Override
			public int compare(Standing s1, Standing s2) {
				return s1.conf_rank - s2.conf_rank;
			}
		});
	}
}
