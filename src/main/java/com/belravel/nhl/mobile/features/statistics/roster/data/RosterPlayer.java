/*
 * Builds one roster player from an XML node: the superclass constructor reads the stats groups
 * from the node first, then the id, name, number, position and two rank attributes are copied into
 * public string fields.
 */
package com.belravel.nhl.mobile.features.statistics.roster.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

public class RosterPlayer extends StatsGroups
{
	private static final long serialVersionUID = -3060812584024844640L;
	
	private static final String ATTR_ID = "Id";
	private static final String ATTR_NAME = "Name";
	private static final String ATTR_NUMBER = "Number";
	private static final String ATTR_POS = "Position";
	private static final String NODE_GROUP = "StatsGroup";
	
	public String id;
	public String name;
	public String number;
	public String position;
	public String name_rank;
	public String number_rank;

	
	public RosterPlayer(Node node)
	{
		super(node);
		id = node.getAttributeWithName(ATTR_ID);
		name = node.getAttributeWithName(ATTR_NAME);
		number = node.getAttributeWithName(ATTR_NUMBER);
		position = node.getAttributeWithName(ATTR_POS);
		// NameRank and NumberRank are stored as raw strings; nothing here parses or checks them.
		name_rank = node.getAttributeWithName("NameRank");
		number_rank = node.getAttributeWithName("NumberRank");
	}

}
