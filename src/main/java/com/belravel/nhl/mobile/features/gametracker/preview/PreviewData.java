package com.belravel.nhl.mobile.features.gametracker.preview;

import android.graphics.Bitmap;

import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.gametracker.GametrackerData;
import com.belravel.nhl.mobile.features.media.data.SocialShareData;

/**
 * Holds one game preview parsed from a response node. Each text field comes from the child element
 * of the same meaning, the social-share texts come from the "Social" child, and available decides
 * whether PreviewActivity shows the article or the overlay.
 */
public class PreviewData extends GametrackerData{

	private static final long serialVersionUID = -9174834844286971674L;

	private static final String NODE_SOCIAL = "SocialUrl";
	private static final String NODE_DATE = "Date";
	private static final String NODE_AUTH = "Author";
	private static final String NODE_IMG = "ImageUrl";
	private static final String NODE_HEAD = "Headline";
	private static final String NODE_STORY = "Story";
	private static final String NODE_AVAIL = "Available";
	
	public String socialUrl;
	public String date;
	public String author;
	public String imageUrl;
	public String headline;
	public String story;
	/**
	 * transient, so it is left out of serialization; a restored object has no image, and populate
	 * then downloads it again from imageUrl.
	 */
	public transient Bitmap image;
	public SocialShareData social;
	public boolean available;
	
	public PreviewData(Node node, String gameId) {
		super(gameId);
		
		socialUrl = node.getTextForChild(NODE_SOCIAL);
		date = node.getTextForChild(NODE_DATE);
		author = node.getTextForChild(NODE_AUTH);
		imageUrl = node.getTextForChild(NODE_IMG);
		headline = node.getTextForChild(NODE_HEAD);
		story = node.getTextForChild(NODE_STORY);
		// The child name is written inline here rather than kept as a constant like the others.
		social = new SocialShareData(node.getChildWithName("Social"));
		available = node.getBooleanChildWithName(NODE_AVAIL);
	}

}
