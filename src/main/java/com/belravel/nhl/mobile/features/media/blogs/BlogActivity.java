/*
 * Shows one blog entry or news story, chosen by an id and a type from the launching intent and
 * loaded through the LandscapeEligibleLoadingActivity base class. onCreate sets the id and type,
 * then replaces them and any loaded NewsData with saved state, so a recreated activity skips the
 * fetch. The base class is steered by the overrides: getLoadingPath and getLoadingId choose what
 * to fetch, loadRequired asks for a fetch only while data is null, and loadWithNode parses the
 * result into NewsData. populate then fills the article views and requests the image
 * asynchronously; onImageRetreived shows it when it arrives. Once data is loaded, the share button
 * opens a popup whose Shareable methods post the article's share text.
 */
package com.belravel.nhl.mobile.features.media.blogs;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.R;
import com.belravel.common.android.activity.landscape.LandscapeEligibleLoadingActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.fanzone.twitter.post.TwitterPostActivity;
import com.belravel.nhl.mobile.features.media.news.NewsData;
import com.belravel.nhl.mobile.features.more.social.facebook.FacebookManager;
import com.belravel.nhl.mobile.util.config.Config;

import java.util.ArrayList;

public class BlogActivity extends LandscapeEligibleLoadingActivity implements ImageCache.ImageCacheListener, View.OnClickListener, Shareable{

	public static final String EXTRA_ID = "blog article extra article id";
	
	public static final String EXTRA_TYPE = "blog article extra type";
	
	public static final String SAVE_INSTANCE_BLOG_ID = "Blog Activity blog article id";
	public static final String SAVE_INSTANCE_BLOG_DATA = "Blog Activity blog article data";
	public static final String SAVE_INSTANCE_BLOG_TYPE = "Blog Activity blog type";
	
	public static final String CONFIG_CHANGE_BLOG_IMAGE = "Blog Activity blog image bitmap";
	
	public static final int DEFAULT_ARTICLE_TEXT_SIZE = 14;
	
	/**
	 * Shared by all instances and read on each populate, so a change applies to every article
	 * shown afterwards.
	 */
	public static int ARTICLE_TEXT_SIZE = DEFAULT_ARTICLE_TEXT_SIZE;
	
	/**
	 * Indexed by the 1-based article id minus one in getCannedLoadingId.
	 */
	public static ArrayList<Integer> canned_articles; 
	
	private String articleId;
	private NewsData data;
	private Bitmap newsImage;
	
	private View shareButton;
	
    public enum BlogType{
		GAME,
		STORY;
    	
    	public static BlogType fromString(String s){
    		// Any string other than exactly "GAME" maps to STORY; s must be non-null, because
    		// equals is called on it.
    		return s.equals("GAME") ? GAME : STORY;
    	}
	};
	
	private BlogType type;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
		// Set before super.onCreate so the id and type are in place if the base class loads during
		// creation.
		articleId = this.getIntent().getStringExtra(EXTRA_ID);
		type = BlogType.fromString(this.getIntent().getStringExtra(EXTRA_TYPE));
    	
    	//are we coming back from a change in config?
		if(savedInstanceState != null){
			// Restoring data makes loadRequired return false, so a rotation reuses the article
			// instead of fetching it again.
			data = (NewsData) savedInstanceState.getSerializable(SAVE_INSTANCE_BLOG_DATA);
			articleId = savedInstanceState.getString(SAVE_INSTANCE_BLOG_ID);
			type = BlogType.fromString(savedInstanceState.getString(SAVE_INSTANCE_BLOG_TYPE));
		}
    	
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    	DLog.v("Calling Saving intances state for NewsActivity");
        // data is saved only once loaded; type.toString gives "GAME" or "STORY", which fromString
        // maps back.
        if(data != null) outState.putSerializable(SAVE_INSTANCE_BLOG_DATA, data);
        outState.putString(SAVE_INSTANCE_BLOG_ID, articleId);
        outState.putString(SAVE_INSTANCE_BLOG_TYPE, type.toString());
    }
    
    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        
        // Stories get a share button and no refresh; game blogs show refresh, and a share button
        // created by an earlier call is hidden.
        if(type == BlogType.STORY){
        	shareButton = titlebar.setLeftImageButton(R.drawable.titlebar_button_icon_share2, this);
        	refreshButton.setVisibility(View.GONE);
        } else if(type == BlogType.GAME){
        	if(shareButton != null) shareButton.setVisibility(View.GONE);
        	refreshButton.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    protected boolean usesRefreshButton() {
    	return true;
    }
    
    @Override
    public boolean shouldAutoupdate()
    {
    	return true;
    }
    
	@Override
	protected boolean hideTitlebarInLandscape() {
		return true;
	}

	@Override
	protected int getLoadingPath() {
		int loadingId = R.string.LOADING_PATH_NEWS;
		// GAME loads from the blog path; STORY keeps the news path.
		switch(type){
			case GAME: loadingId = R.string.LOADING_PATH_BLOG; break;
			default: break;
		}
		return loadingId;
	}

	@Override
	protected String getLoadingId() {
		return articleId;
	}

	@Override
	protected int getCannedLoadingId() {
		int pos;
        try
        {
            // Ids are 1-based: "3" reads canned_articles index 2, and any non-numeric id falls
            // back to index 0.
            pos = Integer.parseInt(articleId) - 1;
        }
        catch(NumberFormatException e)
        {
        	DLog.v("Caught NFE parsing article id");
            pos = 0;
        }
        
		return canned_articles.get(pos);
	}

	@Override
	protected void loadWithNode(Node node) {
        data = new NewsData(node);
	}

	@Override
	protected boolean loadRequired() {
		
		DLog.v((data == null ? "Data is null" : "Data NOT null: articleId: " + articleId));
		// A fetch is requested only while no article is held, whether restored or loaded.
		return data == null;
	}

	@Override
	protected void populateViews() {
		this.setContentView(R.layout.news_activity);
		// A blog entry has no full story to open.
		findViewById(R.id.news_web_button).setVisibility(View.GONE);
	}

	@Override
	protected void populate() 
	{
		TextView tv = format.formatTextView(this, R.id.news_author, data.author);
		// Headline is 2 dip larger than the body text: at the default 14 it is 16.
		format.formatTextView(this, R.id.news_content, data.story).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);;
		format.formatTextView(this, R.id.news_date, data.date).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
		format.formatTextView(this, R.id.news_title, data.headline).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE +2);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
		format.formatImageView(this, R.id.news_image, newsImage, true);
		// The date, not the headline, becomes the titlebar title.
		if(titlebar != null) titlebar.setCenterTitle(data.date);
		// The image is requested only when none is held yet; a non-null newsImage means an earlier
		// request already delivered it.
		if(newsImage == null) ImageCache.retreiveImage(mainHandler, data.imageUrl, this, null);
		
	}

	@Override
	public void onImageRetreived(String url, Bitmap image, Object tag) {
		// Kept in the field so a later populate shows it without another request.
		newsImage = image;
		format.formatImageView(this, R.id.news_image, newsImage, true);
	}
	
	@Override
	public void onClick(View v) {
		// Share is offered only after loading, because every share method reads data.social.
		if( v.equals(shareButton) && data != null){
			Popup.sharePopup(this, this);
		}
		super.onClick(v);
	}

	@Override
	public void shareOnTwitter() 
	{
		Intent twitterIntent = new Intent(this, TwitterPostActivity.class);
		twitterIntent.putExtra("Twitter post activity prefix", data.social.twitter);
		twitterIntent.putExtra("Twitter post activity extra append hashtag", false);
		twitterIntent.putExtra("Twitter post activity extra share major", this.getAnalyticsMajorString());
		twitterIntent.putExtra("Twitter post activity extra share minor", this.getAnalyticsMinorString());
		super.startActivity(twitterIntent);
	}

	@Override
	public void shareOnFacebook() 
	{
		if (FacebookManager.checkAuthorization(this))
        {
            // In canned mode only a thank-you popup is shown: no analytics event and no feed
            // dialog.
            if (Config.CANNED)
            {
                Popup.popup(this, "Posted to Facebook", "Thanks for sharing on Facebook!");
            }
            else
            {
            	String minorType = this.getResources().getString(R.string.analytics_event_minor_facebook_submit);
    	        AnalyticsManager.registerEvent(this.getAnalyticsMajorString(), getAnalyticsMinorString(), minorType);

    	        Resources resources = this.getResources();
    	        String picture = data.imageUrl;
    	        // Both null and empty image URLs fall back to the default Facebook image resource.
    	        if (picture == null || picture.length() == 0)
    	        { 
    	        	picture = resources.getString(R.string.facebook_url_default_image);
    	        }
    	        
    	        Bundle params = new Bundle();

    	        params.putString("link", data.social.url);
    	        
    	        params.putString("name", data.headline);
    	
    	        params.putString("description", data.social.facebook);

    	        params.putString("picture", picture);
         
    	        // The listener ignores completion, errors and cancel alike, so nothing on screen
    	        // changes after the dialog.
    	        FacebookManager.getFacebook().dialog(this, "feed", params, new Facebook.DialogListener(){

					@Override
					public void onComplete(Bundle values) {
					}

					@Override
					public void onFacebookError(FacebookError e) {
					}

					@Override
					public void onError(DialogError e) {
					}

					@Override
					public void onCancel() {
						
					}});
            }
        }
	}

	@Override
	public void shareInEmail() 
	{
		// Analytics uses the type's major string and the article id as minor; the subject comes
		// from the news email resource.
		String minorType = this.getResources().getString(R.string.analytics_event_minor_email_share);
		AnalyticsManager.registerEvent(this.getAnalyticsMajorString(), getAnalyticsMinorString(), minorType);
		
		Intent emailIntent = new Intent(Intent.ACTION_SEND);  
		emailIntent.setType("plain/text");  
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.news_email_share_subject));
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, data.social.text); 
		this.startActivity(Intent.createChooser(emailIntent, "Send email via"));
	}

	@Override
	public void shareInTextMessage() 
	{
		String minorType = this.getResources().getString(R.string.analytics_event_minor_sms_share);
		AnalyticsManager.registerEvent(this.getAnalyticsMajorString(), getAnalyticsMinorString(), minorType);

		Intent smsIntent = new Intent(Intent.ACTION_VIEW);
		// An empty address leaves the recipient for the user to choose in the messaging app.
		smsIntent.putExtra("address", "");
		smsIntent.putExtra("sms_body", data.social.text);  
		smsIntent.setType("vnd.android-dir/mms-sms");  
		this.startActivity(smsIntent);
	}

	@Override
	protected int getAnalyticsMajorResource() {
		int majorId = R.string.analytics_res_major_blog;
		// GAME gets the game-blog analytics name; STORY keeps the plain blog name.
		switch(type){
			case GAME: majorId = R.string.analytics_res_major_game_blog; break;
			default: break;
		}
		return majorId;
	}

	@Override
	protected String getAnalyticsMinorString() {
		return articleId;
	}

}
