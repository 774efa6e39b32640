/*
 * Shows one news article. The article ID from the launching intent is the loading ID, loadWithNode
 * turns the loaded node into a NewsData, and populate fills the author, story, date and headline
 * views and the cover image from it. When the data holds no bitmap, populate fetches it through
 * ImageCache and onImageRetreived puts it into the same view. The titlebar share button passes
 * this activity to a share popup as a Shareable, and the share methods build their messages from
 * data.social. The web button opens the full story in WebActivity, and both buttons are ignored
 * until data is loaded.
 */
package com.belravel.nhl.mobile.features.media.news;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.R;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.fanzone.twitter.post.TwitterPostActivity;
import com.belravel.nhl.mobile.features.more.social.facebook.FacebookManager;
import com.belravel.nhl.mobile.features.web.WebActivity;

public class NewsActivity extends LoadingActivity implements 
													  ImageCache.ImageCacheListener,
													  View.OnClickListener, Shareable
{
	public static final String PREFERENCE_ARTICLE_TEXT_SIZE = "Application settings preference article text size";
	public static final int DEFAULT_ARTICLE_TEXT_SIZE = 14;
	
	/**
	 * {@link String}
	 * Article ID of the requested {@link NewsData}
	 */
	public static final String EXTRA_ID = "news article extra article id";
	
	/**
	 * {@link Integer}
	 * Current article text size for this {@link NewsData}
	 */
	public static int ARTICLE_TEXT_SIZE = -1;
	
	/**
	 * {@link String}
	 * Article ID of the requested {@link NewsData}
	 */
	private String articleId;
	
	/**
	 * {@link View}
	 * Titlebar share button and web story button
	 */
	private View buttonShare, webButton;
	
	/**
	 * {@link NewsData}
	 * Loaded news article
	 */
	private NewsData data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{	
		// This is read before super.onCreate, so articleId is already set if any base-class setup
		// inside that call asks getLoadingId for it.
		articleId = getIntent().getStringExtra(EXTRA_ID);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void populateViews() 
	{
		setContentView(R.layout.news_activity);
		
		webButton = findViewById(R.id.news_web_button);
		webButton.setOnClickListener(this);
	}
	
	@Override
	protected void populateTitlebar() 
	{
		super.populateTitlebar();
	
		// The returned view is kept so onClick can tell a share click apart from the other
		// buttons.
		buttonShare = titlebar.setRightIconButton(R.drawable.titlebar_button_icon_share2, this);
	}
	
	@Override
	protected int getLoadingPath() 
	{
		return R.string.LOADING_PATH_NEWS;
	}

	@Override
	protected String getLoadingId() 
	{
		return articleId;
	}

	
	@Override
	protected void loadWithNode(Node n) 
	{
		data = new NewsData(n);
	}

	@Override
	protected void populate() 
	{
		// Body fields use ARTICLE_TEXT_SIZE in dip, whatever value it holds at this point, and the
		// headline uses two more; with a size of 14 the headline is 16.
		format.formatTextView(this, R.id.news_author, data.author).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
		
		format.formatTextView(this, R.id.news_content, data.story).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
		
		format.formatTextView(this, R.id.news_date, data.date).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
		
		format.formatTextView(this, R.id.news_title, data.headline).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE + 2);
		
		// The bitmap may still be null here; a fetched one is applied later in onImageRetreived.
		format.formatImageView(this, R.id.news_image, data.image, true);
		
		if(data.image != null)
		{
			View image = findViewById(R.id.news_image);
			// This keeps the bitmap's aspect ratio at the view's current width. A 400x200 bitmap
			// gives ar 2.0, so a 300-pixel-wide view gets height 150, truncated to an int. A view
			// that has not been laid out has width 0 and gets height 0.
			double ar = ((double)data.image.getWidth())/(double)data.image.getHeight();
			image.setLayoutParams(new ViewGroup.LayoutParams(image.getWidth(), (int) (image.getWidth()/ar)));
		}
		
		if(titlebar != null)
		{
			// The title is the article date, sized for a titlebar with one button, the share
			// button.
			titlebar.setCenterTitleAndWidth(data.date, Titlebar.LABEL_WIDTH_ONE_BUTTON);
		}
		
		// The result arrives on mainHandler in onImageRetreived; no extra object is attached.
		if(data.image == null)
			ImageCache.retreiveImage(mainHandler, data.imageUrl, this, null);
	}

	@Override
	public void onImageRetreived(String url, Bitmap image, Object o) 
	{
		// This only stores and shows the bitmap; the aspect-ratio sizing from populate is not
		// applied again here.
		data.image = image;
		format.formatImageView(this, R.id.news_image, data.image, true);
	}

	@Override
	public void onClick(View v) 
	{
		// The data null check makes both buttons do nothing before loading finishes.
		if(v.equals(buttonShare)&& data != null)
		{
			Popup.sharePopup(this, this);
		}
		else if(v.equals(webButton) && data != null)
		{
			Intent i = new Intent(this, WebActivity.class);
			
			// The date doubles as the web page title, and the article ID is the analytics minor
			// value.
			i.putExtra("Web activity extra title", data.date);
			i.putExtra("Web activity extra url", data.storyUrl);
			i.putExtra("Web activity extra analytics major res", getResources().getString(R.string.analytics_res_major_web_news));
			i.putExtra("Web activity extra analytics minor res", data.id);
			
			startActivity(i);
		}
		// This runs for every click, including the two handled above.
		super.onClick(v);
	}

	@Override
	protected int getAnalyticsMajorResource() 
	{
		return R.string.analytics_res_major_news;
	}

	@Override
	protected String getAnalyticsMinorString() 
	{
		return articleId;
	}

	/**
	 * Share the {@link NewsData}'s {@link SocialShareData} via email
	 */
	@Override
	public void shareInEmail() 
	{
		String minorType = getResources().getString(R.string.analytics_event_minor_email_share);
		// The event is logged before the chooser opens, so it counts even if the user cancels.
		AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minorType);
		
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");

		intent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.news_email_share_subject));
		intent.putExtra(android.content.Intent.EXTRA_TEXT, data.social.text);
		startActivity(Intent.createChooser(intent, "Send email via"));
	}

	/**
	 * Share the {@link NewsData}'s {@link SocialShareData} via text message&#47;MMS
	 */
	@Override
	public void shareInTextMessage() 
	{
		String minorType = getResources().getString(R.string.analytics_event_minor_sms_share);
		AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minorType);
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The address is left empty, so the messaging app opens with no recipient.
		intent.putExtra("address",""); 
		intent.putExtra("sms_body", data.social.text);
		intent.setType("vnd.android-dir/mms-sms"); 
		startActivity(intent);
	}

	/**
	 * Share the {@link NewsData}'s {@link SocialShareData} via Facebook
	 */
	@Override
	public void shareOnFacebook() 
	{
		// Without authorization nothing happens, not even the analytics event.
		if(FacebookManager.checkAuthorization(this))
		{
			String minorType = getResources().getString(R.string.analytics_event_minor_facebook_submit);
			AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minorType);
			
			final Resources res = getResources();
			
			String link = data.socialUrl;
			String image = data.imageUrl;
			
			// A null or empty image URL falls back to the default image string resource.
			if(image == null || image.length() == 0)
				image = res.getString(R.string.facebook_url_default_image);
			
			Bundle params = new Bundle();
			
			params.putString("link", link);
			params.putString("name", data.headline);
			params.putString("description", data.social.facebook);
			params.putString("picture", image);
			
			// All four listener callbacks are empty, so errors, cancels and successes give the
			// user no feedback here.
			FacebookManager.getFacebook().dialog(this, "feed", params, new Facebook.DialogListener()
			{
				@Override
				public void onFacebookError(FacebookError e) {}
				
				@Override
				public void onError(DialogError e) {}
				
				@Override
				public void onComplete(Bundle values) {}
				
				@Override
				public void onCancel() {}
			});
		}
	}

	/**
	 * Share the {@link NewsData}'s {@link SocialShareData} via Twitter
	 */
	@Override
	public void shareOnTwitter() 
	{
		// This method logs no analytics event itself; it passes the major and minor names to
		// TwitterPostActivity instead.
		Intent intent = new Intent(this, TwitterPostActivity.class);
		intent.putExtra("Twitter post activity prefix", data.social.twitter);
		intent.putExtra("Twitter post activity extra append hashtag", false);
		
		intent.putExtra("Twitter post activity extra share major", getAnalyticsMajorString());
		intent.putExtra("Twitter post activity extra share minor", getAnalyticsMinorString());
		
		super.startActivity(intent);
	}
}
