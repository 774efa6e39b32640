/*
 * Holds one gallery photo read from a Photo node: the id, description and three URLs come from the
 * texts of child elements, and the Social child becomes a SocialShareData.
 */
package com.belravel.nhl.mobile.features.media.photos.data;

import android.graphics.Bitmap;

import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.media.data.SocialShareData;

/**
 * One photo of a gallery. thumb stays null until its thumbnail has been fetched, and counter is
 * set by the thumbnail screen.
 */
public class Photo
{
	private static final String NODE_ID = "Id";
	private static final String NODE_DESCR = "Description";
	private static final String NODE_SOCIAL = "SocialUrl";
	private static final String NODE_IMAGE = "ImageUrl";
	private static final String NODE_THUMB = "ThumbUrl";
	
	public String id;
	public String description;
	public String socialUrl;
	public String imageUrl;
	public String thumbUrl;
	public SocialShareData social;
	
	public Bitmap thumb;
	public int counter;
	
	public Photo(Node root)
	{
		// Each field is the raw text of the named child; the constructor does no other parsing.
		this.id = root.getTextForChild(NODE_ID);
		this.description = root.getTextForChild(NODE_DESCR);
		this.socialUrl = root.getTextForChild(NODE_SOCIAL);
		this.imageUrl = root.getTextForChild(NODE_IMAGE);
		this.thumbUrl = root.getTextForChild(NODE_THUMB);
		this.social = new SocialShareData(root.getChildWithName("Social"));
	}
}
