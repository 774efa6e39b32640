/*
 * Reads the team summary from a Team node. The tricode, name and conference and division ranks
 * come from attributes, and every Stat under the Stats child becomes a NamedValue kept in feed
 * order.
 */
package com.belravel.nhl.mobile.features.statistics.roster.data;

import com.belravel.common.android.util.NamedValue;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The team summary shown at the top of the roster: name, ranks and the box stats in feed order.
 */
public class RosterTeam implements Serializable
{
	private static final long serialVersionUID = -2754771693924035697L;
	
	private static final String ATTR_TRICODE = "TriCode";
	private static final String ATTR_NAME = "Name";
	private static final String ATTR_CONF_RANK = "ConfRank";
	private static final String ATTR_DIV_RANK = "DivRank";
	private static final String NODE_STATS = "Stats";
	private static final String NODE_STAT = "Stat";
	
	public String tricode;
	public String name;
	/**
	 * Ranks are kept as the feed's strings, not parsed into numbers.
	 */
	public String conf_rank;
	public String div_rank;
	public ArrayList<NamedValue> boxstats = new ArrayList<NamedValue>();
	
	public RosterTeam(Node node)
	{
		tricode = node.getAttributeWithName(ATTR_TRICODE);
		name = node.getAttributeWithName(ATTR_NAME);
		conf_rank = node.getAttributeWithName(ATTR_CONF_RANK);
		div_rank = node.getAttributeWithName(ATTR_DIV_RANK);
		// Stat nodes are looked for only under the Stats child, not directly under Team.
		for (Node n : node.getChildWithName(NODE_STATS).getChildrenWithName(NODE_STAT))
			boxstats.add(new NamedValue(n));
	}
}
