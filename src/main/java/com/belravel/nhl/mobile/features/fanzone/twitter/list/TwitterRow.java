/*
 * Wraps one Tweet as a list row for TwitterAdapter and carries no state of its own.
 */
package com.belravel.nhl.mobile.features.fanzone.twitter.list;

import com.belravel.nhl.mobile.features.fanzone.twitter.data.Tweet;

public class TwitterRow
{
	public Tweet tweet;
	
	public TwitterRow(Tweet t)
	{
		this.tweet = t;
	}
}
