/*
 * Builds the tweet list from a feed node by turning each Tweet child into a Tweet. Children with
 * any other name are skipped.
 */
package com.belravel.nhl.mobile.features.fanzone.twitter.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * Tweets in the order they appear in the feed.
 */
public class TwitterData extends ArrayList<Tweet>
{
	private static final long serialVersionUID = 3190465782604471520L;
	
	private static final String NODE_TWEET = "Tweet";
	
	public TwitterData(Node node)
	{
		// Appending in iteration order keeps the list in the same order as the feed.
		for(Node n : node.getChildrenWithName(NODE_TWEET))
			super.add(new Tweet(n));
	}
}
