/*
 * Parses one division node: its Name attribute becomes name, and each Team child becomes a
 * Standing appended to this list; with no Team children the list stays empty.
 */
package com.belravel.nhl.mobile.features.statistics.standings.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The teams of one division, in feed order.
 */
public class Division extends ArrayList<Standing>
{
	private static final long serialVersionUID = -7301493414574568128L;
	
	private static final String ATTR_NAME = "Name";
	private static final String NODE_TEAM = "Team";
	
	public String name;
	
	public Division(Node node)
	{
		name = node.getAttributeWithName(ATTR_NAME);
		for (Node n : node.getChildrenWithName(NODE_TEAM))
			super.add(new Standing(n));
	}
}
