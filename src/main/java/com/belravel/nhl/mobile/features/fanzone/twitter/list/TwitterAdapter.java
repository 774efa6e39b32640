/*
 * Maps each TwitterRow to a row view showing the tweet's user, content, time and thumbnail. The
 * view is tagged with the Tweet itself, so code holding a Tweet can find the row that displays it.
 */
package com.belravel.nhl.mobile.features.fanzone.twitter.list;

import android.content.Context;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;

/**
 * One row per tweet. Each row view is tagged with its tweet, so TwitterActivity can find it when
 * the thumbnail arrives.
 */
public class TwitterAdapter extends ArrayListAdapter<TwitterRow>
{
	public TwitterAdapter(Context context)
	{
		super(context);
	}

	@Override
	protected View getView(View convertView, TwitterRow row, int position)
	{
		// A new view is inflated only when the list offers none to reuse. Every field below is
		// rewritten, so nothing from the tweet the view showed before remains.
		if(convertView == null)
			convertView = inflate.inflate(R.layout.twitter_row, null);
		
		// On a reused view the tag is overwritten, so a lookup by tweet finds only the view that
		// shows it now.
		convertView.setTag(row.tweet);
		format.formatTextView(convertView, R.id.twitter_row_tweet_user, row.tweet.user);
		format.formatTextView(convertView, R.id.twitter_row_tweet_content, row.tweet.content);
		format.formatTextView(convertView, R.id.twitter_row_tweet_time, row.tweet.time);
		// The bitmap is passed even while it is still null, before the thumbnail has arrived.
		format.formatImageView(convertView, R.id.twitter_row_tweet_thumb, row.tweet.image);
		
		return convertView;
	}
}
