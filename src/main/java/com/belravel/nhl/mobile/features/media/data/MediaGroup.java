/*
 * Parses one MediaSection node into its heading and a list of MediaItem entries, one per Item
 * child, and records which media types occur among them.
 */
package com.belravel.nhl.mobile.features.media.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class MediaGroup extends ArrayList<MediaItem> 
{
	private static final String NODE_ITEM = "Item";
	private static final String ATTR_HEAD = "Heading";
	private static final long serialVersionUID = 8074093889154610609L;
	
	public String heading;
	
	public boolean hasPhotos, hasVideo, hasNews, hasAudio, hasBlogs;

	public MediaGroup(Node root)
	{
		super(root.countChildrenWithName(NODE_ITEM));
		
		this.heading = root.getAttributeWithName(ATTR_HEAD);
		// All five flags start false and turn true only when an item of that type is seen, so a
		// section with no Item children reports no types.
		this.hasPhotos = false;
		this.hasVideo = false;
		this.hasAudio = false;
		this.hasNews = false;
		this.hasBlogs = false;
		
		for( Node n : root.getChildrenWithName(NODE_ITEM) )
		{
			MediaItem mi = new MediaItem(n);
			super.add(mi);
			// Each of the five Type values sets its own flag; for example, items typed N and V set
			// hasNews and hasVideo and leave the other three false.
			switch(mi.type)
			{
			case NEWS: this.hasNews = true; break;
			case BLOG: this.hasBlogs = true; break;
			case VIDEO: this.hasVideo = true; break;
			case AUDIO: this.hasAudio = true; break;
			case PHOTOS: this.hasPhotos = true; break;
			}
		}
		
	}
	
}
