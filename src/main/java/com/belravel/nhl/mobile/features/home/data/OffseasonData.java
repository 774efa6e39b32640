/*
 * Builds the offseason list from a parsed node by wrapping each KeyDate child in a KeyDate. The
 * list is presized to the child count, so it never has to grow.
 */
package com.belravel.nhl.mobile.features.home.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The key dates shown on home in the offseason, one per KeyDate child in document order.
 */
public class OffseasonData extends ArrayList<KeyDate>
{
	private static final long serialVersionUID = -8026425911130561352L;
	
	private static final String NODE_KEY_DATE = "KeyDate";
	
	public OffseasonData(Node node)
	{
		super(node.countChildrenWithName(NODE_KEY_DATE));
		for (Node n : node.getChildrenWithName(NODE_KEY_DATE))
			add(new KeyDate(n));
	}
}
