/*
 * Parses a gallery node into a list of Photo objects plus its title, sizing the list to the number
 * of Photo children before filling it.
 */
package com.belravel.nhl.mobile.features.media.photos.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A gallery: its title and one Photo per Photo child, in document order.
 */
public class PhotoData extends ArrayList<Photo>
{
	private static final String NODE_TITLE = "Title";
	private static final String NODE_PHOTO = "Photo";
	private static final long serialVersionUID = 2710935148216573046L;
	
	public String title;
	
	public PhotoData(Node root)
	{
		// A capacity hint only; the list is still empty until the loop below adds to it.
		super(root.countChildrenWithName(NODE_PHOTO));
		
		this.title = root.getTextForChild(NODE_TITLE);
		
		for( Node n : root.getChildrenWithName(NODE_PHOTO) )
		{
			super.add(new Photo(n));
		}
	}
}
