/*
 * Detail screen for one tweet. It shows user, content and time from the TweetData extra and asks
 * ImageCache for the thumbnail. The image view is filled when the retrieval callback arrives.
 */
package com.belravel.nhl.mobile.features.fanzone.twitter.tweet;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.android.R;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.ImageCache;

/**
 * Shows one tweet, passed as a TweetData extra by TwitterActivity.openTweet.
 */
public class TweetActivity extends YinzMenuActivity implements ImageCache.ImageCacheListener
{
	public static final String EXTRA_TWEET = "Tweet activity extra tweet";
	
	private TweetData tweet;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// populateViews runs inside super.onCreate and reads the tweet.
		tweet = (TweetData) getIntent().getSerializableExtra(EXTRA_TWEET);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle("Tweet");
	}
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.tweet_activity);
		
		format.formatTextView(this, R.id.tweet_activity_user, tweet.user);
		format.formatTextView(this, R.id.tweet_activity_content, tweet.content);
		format.formatTextView(this, R.id.tweet_activity_time, tweet.time);
		// The tweet is passed as the callback's object. onImageRetreived ignores both the object
		// and the url and only shows the bitmap.
		ImageCache.retreiveImage(mainHandler, tweet.imageUrl, this, tweet);
	}
	
	/**
	 * ImageCache calls this once the image at imageUrl has been retrieved.
	 */
	public void onImageRetreived(String url, Bitmap image, Object object)
	{
		format.formatImageView(this, R.id.tweet_activity_thumb, image);
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_twitter;
	}
}
