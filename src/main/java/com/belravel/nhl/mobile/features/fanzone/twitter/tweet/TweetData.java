/*
 * Copies the four String fields out of a Tweet into a Serializable holder. Because Strings are
 * immutable, later reassignments on the Tweet do not change the copy.
 */
package com.belravel.nhl.mobile.features.fanzone.twitter.tweet;

import com.belravel.nhl.mobile.features.fanzone.twitter.data.Tweet;

import java.io.Serializable;

/**
 * The text fields of a Tweet, without its Bitmap, so it can travel as an intent extra.
 */
public class TweetData implements Serializable
{
	private static final long serialVersionUID = -2071838529612934475L;
	
	public String user;
	public String content;
	public String time;
	public String imageUrl;
	
	public TweetData(Tweet tweet)
	{
		user = tweet.user;
		content = tweet.content;
		time = tweet.time;
		imageUrl = tweet.imageUrl;
	}
}
