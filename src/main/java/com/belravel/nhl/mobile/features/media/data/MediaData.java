/*
 * Parses a media XML node into a list of MediaGroup sections, one per MediaSection child in
 * document order, plus the ButtonData read from its Buttons child. Each nested constructor parses
 * its own subtree, so one MediaData call builds the whole tree.
 */
package com.belravel.nhl.mobile.features.media.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class MediaData extends ArrayList<MediaGroup>
{
	private static final String NODE_GROUP = "MediaSection";
	private static final long serialVersionUID = 6347397941190006926L;
	
	public ButtonData buttons;
	
	public MediaData(Node root)
	{
		super(root.countChildrenWithName(NODE_GROUP));
		
		this.buttons = new ButtonData(root.getChildWithName("Buttons"));
		
		for( Node n : root.getChildrenWithName(NODE_GROUP) )
		{
			super.add(new MediaGroup(n));
		}
		
	}
}
