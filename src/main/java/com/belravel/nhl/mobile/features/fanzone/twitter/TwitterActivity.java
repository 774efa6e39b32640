package com.belravel.nhl.mobile.features.fanzone.twitter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.facebook.android.R;
import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.fanzone.twitter.data.Tweet;
import com.belravel.nhl.mobile.features.fanzone.twitter.data.TwitterData;
import com.belravel.nhl.mobile.features.fanzone.twitter.list.TwitterAdapter;
import com.belravel.nhl.mobile.features.fanzone.twitter.list.TwitterRow;
import com.belravel.nhl.mobile.features.fanzone.twitter.post.TwitterPostActivity;
import com.belravel.nhl.mobile.features.fanzone.twitter.tweet.TweetActivity;
import com.belravel.nhl.mobile.features.fanzone.twitter.tweet.TweetData;
import com.belravel.nhl.mobile.features.web.WebActivity;

import java.util.ArrayList;

/**
 * Twitter Activity
 */

public class TwitterActivity extends ListLoadingActivity<TwitterRow> implements ImageCache.ImageCacheListener, View.OnClickListener {
	
	//data
	private TwitterData data;
	
	//titlebar buttons
	private View tweetButton;
	
	

	protected ArrayListAdapter<TwitterRow> getAdapter()
	{
		return new TwitterAdapter(this);
	}

	/**
	 * The position indexes the adapter items, which populate() builds as one row per tweet in data
	 * order.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		TwitterRow row = listAdapter.itemAtIndex(position);
		TwitterActivity.openTweet(this, row.tweet);
	}

	
	protected int getLoadingPath() 
	{
		return R.string.LOADING_PATH_TWITTER;
	}

	protected void loadWithNode(Node node) 
	{
		data = new TwitterData(node);
	}

	
	protected void populate() 
	{
		ArrayList<TwitterRow> rows = new ArrayList<TwitterRow>();
		
		// Each tweet gets one row and one image request, with the tweet itself passed as the
		// callback object.
		for(Tweet tweet : data)
		{
			rows.add(new TwitterRow(tweet));
			ImageCache.retreiveImage(mainHandler, tweet.imageUrl, this, tweet);
		}
		
		// The items are replaced first and then invalidateViews forces the visible rows to redraw
		// with them.
		listAdapter.setItems(rows);
		list.invalidateViews();
	}
	
	@Override 
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle("Twitter");
		
		refreshButton = titlebar.setLeftIconButton(R.drawable.titlebar_button_icon_refresh, this);	
		tweetButton = titlebar.setRightImageButton(R.drawable.titlebar_button_icon_compose, this);
	}
	
	public void onClick(View v)
	{
		if(v.equals(tweetButton))
		{
			Intent intent = new Intent(this, TwitterPostActivity.class);
			// The extra is keyed by this literal string, so the receiving activity must read the
			// same key.
			intent.putExtra("Twitter post activity extra append hashtag", true);
			super.startActivity(intent);
		}
		// super.onClick runs for every click, including the compose button, so other titlebar
		// buttons are still handled there.
		super.onClick(v);
	}

	public void onImageRetreived(String url, Bitmap image, Object object) 
	{
		//This is a callback that will be called when each tweet's image is downloaded.
		//The image, and the tweet, will be passed into this callback as arguments
		//we will then check to see if the tweet has a view in the list.. and if so
		//we will update the image to match the downloaded image.
		Tweet t = (Tweet) object;
		// The bitmap is stored on the tweet so that a row bound later can show it, even if that
		// row is not on screen now.
		t.image = image;
		
		// Row views are found by their tweet tag. If the tweet's row is not currently visible,
		// only t.image is updated.
		View v = list.findViewWithTag(t);
		if(v != null)
			format.formatImageView(v, R.id.twitter_row_tweet_thumb, image);
	}
	
	
	/**
	 * Opens the passed tweet in TweetActivity, using the passed context to start it.
	 * Can be used by other features to open a tweet.
	 * 
	 * @param context - originating context
	 * @param tweet - the tweet to open
	 */
	public static void openTweet(Context context, Tweet tweet)
	{
		Intent intent = new Intent(context, TweetActivity.class);
		// The tweet is wrapped in a TweetData under a literal extra key that TweetActivity must
		// use as well.
		intent.putExtra("Tweet activity extra tweet", new TweetData(tweet));							
		context.startActivity(intent);
	}
	

	// web activity
	@Override
	protected Intent getIntentForWebActivity() {
		// The extra keys below are literal strings, so they must match the keys WebActivity reads.
		return new Intent(this, WebActivity.class);
	}

	@Override
	protected String getIntentExtraTitleKeyForWebActivity() {
		return "Web activity extra title";
	}

	@Override
	protected String getIntentExtraUrlKeyForWebActivity() {
		return "Web activity extra url";
	}

	@Override
	protected String getIntentExtraResourceMajorKeyForWebActivity() {
		return "Web activity extra analytics major res";
	}

	@Override
	protected String getIntentExtraResourceMinorKeyForWebActivity() {
		return "Web activity extra analytics minor res";
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_twitter;
	}
	
}
