/*
 * Groups highlights under a heading. The Heading attribute names the group, and each Highlight
 * child becomes a Highlight in this list, in document order; the list is presized to the child
 * count.
 */
package com.belravel.nhl.mobile.features.live.highlights.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class HighlightSection extends ArrayList<Highlight>
{
	private static final String NODE_ITEM = "Highlight";
	private static final String ATTR_HEAD = "Heading";
	private static final long serialVersionUID = 6059571824418135127L;
	
	public String heading;
	
	public HighlightSection(Node root)
	{
		super(root.countChildrenWithName(NODE_ITEM));
		
		this.heading = root.getAttributeWithName(ATTR_HEAD);
		
		for( Node n : root.getChildrenWithName(NODE_ITEM) )
		{
			super.add(new Highlight(n));
		}
	}
}
