/*
 * Builds a game's replay list. Each HighlightSection child of the node becomes a HighlightSection
 * object, which in turn parses its own Highlight children.
 */
package com.belravel.nhl.mobile.features.live.highlights.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The replays of a game, one HighlightSection per HighlightSection child, in document order.
 */
public class HighlightData extends ArrayList<HighlightSection>
{
	private static final String NODE_SECTION = "HighlightSection";
	private static final long serialVersionUID = -3316420785312960118L;
	
	public HighlightData(Node root)
	{
		super(root.countChildrenWithName(NODE_SECTION));
		
		for( Node n : root.getChildrenWithName(NODE_SECTION) )
		{
			super.add(new HighlightSection(n));
		}
	}
}
