/*
 * Parses one Tweet element of the feed into public fields. The user, content and time texts and
 * the thumbnail address are each read from the child element of the same name. The bitmap is left
 * for the later download to fill.
 */
package com.belravel.nhl.mobile.features.fanzone.twitter.data;

import android.graphics.Bitmap;

import com.belravel.common.android.xml.Node;

/**
 * One tweet of the feed. image stays null until the thumbnail at imageUrl is downloaded.
 */
public class Tweet
{
	private static final String NODE_USER = "User";
	private static final String NODE_CONTENT = "Content";
	private static final String NODE_TIME = "Time";
	private static final String NODE_IMAGE_URL = "ImageUrl";
	
	public String user;
	public String content;
	public String time;
	public String imageUrl;
	public Bitmap image;
	
	public Tweet(Node node)
	{
		user = node.getTextForChild(NODE_USER);
		content = node.getTextForChild(NODE_CONTENT);
		time = node.getTextForChild(NODE_TIME);
		imageUrl = node.getTextForChild(NODE_IMAGE_URL);
	}
}
