/*
 * Shows a game recap article. loadWithNode parses the loaded node into dataRecap, and populate
 * either fills the story, date, headline, author and three-star text views or shows the overlay
 * with a not-available message. A missing bitmap is fetched through ImageCache and comes back
 * through onImageRetreived, which keeps it on dataRecap. The titlebar share button opens a share
 * popup whose email, SMS, Facebook and Twitter callbacks build messages from dataRecap.social and
 * the recap fields, with the game id as the analytics minor string.
 */
package com.belravel.nhl.mobile.features.gametracker.recap;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.fanzone.twitter.post.TwitterPostActivity;
import com.belravel.nhl.mobile.features.gametracker.GametrackerActivity;
import com.belravel.nhl.mobile.features.more.social.facebook.FacebookManager;

public class RecapActivity extends GametrackerActivity implements ImageCache.ImageCacheListener, Shareable
{
	/**
	 * Text size in dip shared by the story, date and author fields; the headline gets two more, so
	 * a size of 14 gives a 16 dip headline.
	 */
	public static int ARTICLE_TEXT_SIZE = -1;
	
	private View buttonShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// articleType is set before the titlebar is filled again so the parent's titlebar code
		// sees the recap type; calling the parent version directly does not add the share button a
		// second time.
		articleType = ArticleType.RECAP;
		super.populateTitlebar();
	}

	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		// The returned view is kept so onClick can tell a share tap apart from other clicks.
		buttonShare = titlebar.setLeftImageButton(R.drawable.titlebar_button_icon_share2, this);
	}
	
	@Override
	protected void populateViews() 
	{
		setContentView(R.layout.recap_activity);
	}

	@Override
	protected GametrackerActivityType getType() 
	{
		return GametrackerActivityType.ARTICLE;
	}
	
	@Override
	protected int getLoadingPath() 
	{
		return R.string.LOADING_PATH_GAMETRACKER_RECAP;
	}
	
	@Override
	protected void loadWithNode(Node node)
	{
		// gameId comes from the parent; the parsed object is what populate and every share
		// callback read later.
		dataRecap = new RecapData(node, gameId);
	}

	@Override
	protected void populate() 
	{
		// The flag comes from the Available child node; when it is false none of the article
		// fields are touched.
		if(dataRecap.available)
		{
			// Hide the overlay
			overlayView.setVisibility(View.GONE);
			
			// Format all of the strings from the data class
			format.formatTextView(this, R.id.recap_content, dataRecap.story).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
			format.formatTextView(this, R.id.recap_date, dataRecap.date).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
			// The headline is sized two dip above the other article text to stand out.
			format.formatTextView(this, R.id.recap_title, dataRecap.headline).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE + 2);
			format.formatTextView(this, R.id.recap_author, dataRecap.author).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
			
			// Format the first star of the game
			format.formatTextView(this, R.id.recap_start_1_name,  dataRecap.firstStarName);
			format.formatTextView(this, R.id.recap_start_1_description,  dataRecap.firstStarDescription);
			
			// Format the second star of the game
			format.formatTextView(this, R.id.recap_start_2_name,  dataRecap.secondStarName);
			format.formatTextView(this, R.id.recap_start_2_description,  dataRecap.secondStarDescription);
			
			// Format the third star of the game
			format.formatTextView(this, R.id.recap_start_3_name,  dataRecap.thirdStarName);
			format.formatTextView(this, R.id.recap_start_3_description,  dataRecap.thirdStarDescription);
			
			// Retreive the image
			if(dataRecap.image == null)
			{
				// The image view stays hidden while the bitmap is fetched. onImageRetreived shows it
				// and stores it on dataRecap, so a later populate takes the other branch.
				ImageCache.retreiveImage(mainHandler, dataRecap.imageUrl, this, null);
				format.setViewVisibility(this, R.id.recap_image, View.GONE);
			}
			else
			{
				format.setViewVisibility(this, R.id.recap_image, View.VISIBLE);
				format.formatImageView(this, R.id.recap_image, dataRecap.image);
			}
		}
		else
		{
			overlayView.setVisibility(View.VISIBLE);
			overlayLabel.setText(R.string.text_recap_not_available);
		}
	}

	@Override
	public void onImageRetreived(String url, Bitmap image, Object passthrough) 
	{
		dataRecap.image = image;
		format.formatImageView(this, R.id.recap_image, image, true);
	}
	
	@Override
	public void onClick(View v)
	{
		// The popup only opens once data has loaded, because every share callback reads dataRecap
		// and would fail on null.
		if(v.equals(buttonShare) && dataRecap != null)
		{
			Popup.sharePopup(this, this);
		}
		
		// The parent still handles every click, including the share tap, so its own titlebar
		// buttons keep working.
		super.onClick(v);
	}

	@Override
	public void shareInEmail()
	{
		String minor = getResources().getString(R.string.analytics_event_minor_email_share);
		// Each share path is logged under this screen's major resource and the game id, with the
		// minor naming the channel.
		AnalyticsManager.registerEvent(this.getAnalyticsMajorString(), this.getAnalyticsMinorString(), minor);
		
		// Build and start the email sharing intent
		Intent intent = new Intent(Intent.ACTION_SEND);
	    intent.setType("plain/text");
	    // The recipient is left empty for the user to fill in the chooser's mail app.
	    intent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
	    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.recap_email_share_subject));
	    intent.putExtra(android.content.Intent.EXTRA_TEXT, dataRecap.social.text);
	    startActivity(Intent.createChooser(intent, "Send email via"));
	}

	@Override
	public void shareInTextMessage() 
	{
		String minor = getResources().getString(R.string.analytics_event_minor_sms_share);
		AnalyticsManager.registerEvent(this.getAnalyticsMajorString(), this.getAnalyticsMinorString(), minor);
		
		// Build and start the text messageing intent
		Intent intent = new Intent(Intent.ACTION_VIEW);
	    // An empty address and a prefilled body open the messaging app ready for the user to pick
	    // a recipient.
	    intent.putExtra("address", ""); 
	    intent.putExtra("sms_body",  dataRecap.social.text);
	    intent.setType("vnd.android-dir/mms-sms");
		startActivity(intent);
	}

	@Override
	public void shareOnFacebook()
	{
		// Without authorization nothing is posted and no analytics event is recorded here.
		if(FacebookManager.checkAuthorization(this))
		{
			String minor = getResources().getString(R.string.analytics_event_minor_facebook_submit);
			AnalyticsManager.registerEvent(this.getAnalyticsMajorString(), this.getAnalyticsMinorString(), minor);
			
			/*
		     * We want to use the default image and description from those resources
		     */
		    Resources res = getResources();

		    /*
		     * The image needs to handle the case where an image has not yet loaded
		     */
		    String image = dataRecap.imageUrl;
		    if (image == null || image.length() == 0)
		    {
		        image = res.getString(R.string.facebook_url_default_image);
		    }

		    /*
		     * The params for the API dialog
		     */
		    Bundle params = new Bundle();
		    // The feed dialog takes its text from the Facebook-specific social field and links to
		    // the recap's social URL.
		    params.putString("description", dataRecap.social.facebook);
		    params.putString("picture", image);
		    params.putString("link", dataRecap.socialUrl);
		    params.putString("title", dataRecap.headline);

		    FacebookManager.getFacebook().dialog(this, "feed", params, new FacebookManager.DefaultDialogListener());
		}
	}

	@Override
	public void shareOnTwitter()
	{
		Intent i = new Intent(this, TwitterPostActivity.class);
		// The extra keys must match the ones TwitterPostActivity reads; analytics major and minor
		// are passed along so that activity can log the share.
		i.putExtra("Twitter post activity prefix", dataRecap.social.twitter);
		i.putExtra("Twitter post activity extra append hashtag", false);
		i.putExtra("Twitter post activity extra share major", this.getAnalyticsMajorString());
		i.putExtra("Twitter post activity extra share minor", this.getAnalyticsMinorString());
		super.startActivity(i);
	}

	@Override
	protected int getAnalyticsMajorResource() 
	{
		return R.string.analytics_res_major_gt_recap;
	}

	@Override
	protected String getAnalyticsMinorString() 
	{
		// Using the game id as the minor string groups this screen's analytics by game.
		return gameId; 
	}
}
