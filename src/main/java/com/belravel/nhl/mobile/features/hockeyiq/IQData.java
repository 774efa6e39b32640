/*
 * Parses the Hockey IQ node into two lists. The text of each Fact child becomes an element of this
 * list, and each MediaSection child becomes a MediaGroup in media; both lists keep document order.
 */
package com.belravel.nhl.mobile.features.hockeyiq;

import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.media.data.MediaGroup;

import java.util.ArrayList;

/**
 * The facts, one per Fact child, and the media groups, one per MediaSection child, as MediaData
 * reads them.
 */
public class IQData extends ArrayList<String>
{
	private static final String NODE_FACT = "Fact";
	private static final String NODE_GROUP = "MediaSection";
	private static final long serialVersionUID = 2810941576398121551L;

	public ArrayList<MediaGroup> media;

	public IQData(Node root)
	{
		super(root.countChildrenWithName(NODE_FACT));

		for( Node n : root.getChildrenWithName(NODE_FACT) )
		{
			super.add(n.text);
		}

		// media is always created here, sized to the MediaSection count, so with no such children
		// it is empty rather than null.
		this.media = new ArrayList<MediaGroup>(root.countChildrenWithName(NODE_GROUP));
		for( Node n : root.getChildrenWithName(NODE_GROUP) )
		{
			this.media.add(new MediaGroup(n));
		}
	}
}
