/*
 * Screen for writing a tweet and posting it. onCreate reads the launch extras before the base
 * class builds the screen, and populateViews fills the editor with an optional prefix. Tapping
 * Post either posts at once or, when no account is linked, offers to open Social Settings. Posting
 * shows a spinner and sends the status through TwitterSettings on a background thread. It then
 * records an analytics event if a share category was given, hides the spinner and shows a popup
 * with the result.
 */
package com.belravel.nhl.mobile.features.fanzone.twitter.post;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.facebook.android.R;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.social.twitter.TwitterSettings;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.nhl.mobile.features.more.social.SocialSettingsActivity;

import twitter4j.TwitterException;

/**
 * Composes a tweet, optionally starting from a prefix, and posts it on the linked Twitter account.
 * The team hashtag is appended to the posted text when the launching screen asks for it.
 */
public class TwitterPostActivity extends YinzMenuActivity implements View.OnClickListener
{
	public static final String EXTRA_PREFIX = "Twitter post activity prefix";
	public static final String EXTRA_APPEND_HASHTAG = "Twitter post activity extra append hashtag";
	/**
	 * When EXTRA_SHARE_MAJOR is absent, no analytics event is recorded. The minor value is passed
	 * on as given, even when it is null.
	 */
	public static final String EXTRA_SHARE_MAJOR = "Twitter post activity extra share major";
	public static final String EXTRA_SHARE_MINOR = "Twitter post activity extra share minor";
	
	private TwitterSettings twitterSettings;
	private EditText input;
	private View buttonPost;
	
	private boolean appendHashtag;
	private String shareMajor;
	private String shareMinor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// These are read before super.onCreate, because the base class builds the views from
		// inside it. The hashtag defaults to false, so it is added only when the launching intent
		// asks for it.
		appendHashtag = getIntent().getBooleanExtra(EXTRA_APPEND_HASHTAG, false);
		shareMajor = getIntent().getStringExtra(EXTRA_SHARE_MAJOR);
		shareMinor = getIntent().getStringExtra(EXTRA_SHARE_MINOR);
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Read again on each resume, since the account may have been linked in Social Settings
	 * meanwhile.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		twitterSettings = new TwitterSettings(this);
	}
	
	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle("Tweet");
		// The returned view is kept so that onClick can tell the Post button apart from other
		// clicks.
		buttonPost = titlebar.setRightTextButton("Post", this, R.drawable.titlebar_button_wide_state);
	}
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.twitter_post_activity);
		input = (EditText) findViewById(R.id.twitter_post_input);
		
		String prefix = getIntent().getStringExtra(EXTRA_PREFIX);
		if(prefix != null)
			input.setText(prefix);
	}
	
	public void onClick(View v)
	{
		if(v.equals(buttonPost))
		{
			// The check uses the settings read at the latest onResume.
			if(twitterSettings.isAuthorized())
				post();
			else
				askToAuthorize();
		}
		// Every click, Post included, is passed on to the base class afterwards.
		super.onClick(v);
	}
	
	private void post()
	{
		String text = input.getText().toString();
		// Example: the input "Go team" with appendHashtag set becomes "Go team", then a space,
		// then the twitter_hashtag string.
		if(appendHashtag)
			text = text + " " + getResources().getString(R.string.twitter_hashtag);
		// The text is copied into a final local so that the anonymous thread can capture it.
		final String status = text;
		
		// The spinner is shown on the calling thread before the worker starts. postSync hides it
		// on both the success path and the failure path.
		super.showSpinner();
		new Thread()
		{
			public void run()
			{
				postSync(status);
			}
		}.start();
	}
	
	/**
	 * Runs on the worker thread started by post.
	 */
	private void postSync(String status)
	{
		try
		{
			twitterSettings.updateStatus(status);
			
			// The event is recorded only after updateStatus has returned without throwing.
			if(shareMajor != null)
				AnalyticsManager.registerEvent(shareMajor, shareMinor, getResources().getString(R.string.analytics_event_minor_twitter_submit));
			
			super.postHideSpinner();
			Popup.popupAndPop(this, "Tweet sent", "Your tweet was posted.");
		}
		catch(TwitterException e)
		{
			DLog.e("Error posting tweet", e);
			super.postHideSpinner();
			Popup.popup(this, "Error posting tweet", "An error occured while posting your tweet.  Please try again later.");
		}
	}
	
	private void askToAuthorize()
	{
		// Authorize opens SocialSettingsActivity. When the user comes back, onResume reloads the
		// settings, so the next tap on Post sees the new link. Cancel runs an empty action.
		Popup.actionPopup(this, "Not authorized", "You have not yet linked a Twitter account.  Would you like to do so now?", new Runnable() {
			public void run() {
				startActivity(new Intent(TwitterPostActivity.this, SocialSettingsActivity.class));
			}
		}, "Authorize", new Runnable() {
			public void run() {
			}
		}, "Cancel");
	}
}
