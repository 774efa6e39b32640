/*
 * Builds the stat box from one node. The Heading attribute becomes heading, and each Stat child
 * becomes a NamedValue in this list, in document order.
 */
package com.belravel.nhl.mobile.features.home.data;

import com.belravel.common.android.util.NamedValue;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The home stat box: a heading and its stats, one per Stat child in document order.
 */
public class StatBox extends ArrayList<NamedValue>
{
	private static final long serialVersionUID = 4102266203458118263L;
	
	private static final String ATTR_HEADING = "Heading";
	private static final String NODE_STAT = "Stat";
	
	public String heading;
	
	public StatBox(Node node)
	{
		// The list is presized to the Stat count. The heading is read separately from the stats,
		// so a box with no Stat children still has its heading.
		super(node.countChildrenWithName(NODE_STAT));
		heading = node.getAttributeWithName(ATTR_HEADING);
		for (Node n : node.getChildrenWithName(NODE_STAT))
			add(new NamedValue(n));
	}
}
