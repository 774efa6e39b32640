/*
 * Reads the Facebook, Twitter, Text and SocialUrl child texts of a Social node into public fields,
 * and implements Serializable so SerializableMediaItem can carry it.
 */
package com.belravel.nhl.mobile.features.media.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class SocialShareData implements Serializable
{
	private static final String NODE_FB = "Facebook";
	private static final String NODE_TWITTER = "Twitter";
	private static final String NODE_TEXT = "Text";
	private static final String NODE_URL = "SocialUrl";
	private static final long serialVersionUID = 3314210707714415136L;
	
	public String facebook;
	public String twitter;
	public String text;
	public String url;
	
	public SocialShareData(Node root)
	{
		this.facebook = root.getTextForChild(NODE_FB);
		this.twitter = root.getTextForChild(NODE_TWITTER);
		this.url = root.getTextForChild(NODE_URL);
		this.text = root.getTextForChild(NODE_TEXT);
	}
}
