/*
 * Shows the preview article for a game and lets the user share it by email, text message, Facebook
 * or Twitter. loadWithNode parses the response into PreviewData, and populate either fills in the
 * headline, date, story and image or shows an overlay when no preview is available yet. The share
 * button added to the titlebar opens a share popup, which calls back into the four share methods
 * through Shareable. Each share method reads dataPreview, and all except Twitter first record an
 * analytics event keyed by the game id.
 */
package com.belravel.nhl.mobile.features.gametracker.preview;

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

public class PreviewActivity extends GametrackerActivity implements ImageCache.ImageCacheListener, View.OnClickListener, Shareable{

	/* base article text size in dip; the title uses this plus 2 */
	public static int ARTICLE_TEXT_SIZE = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// articleType is set after super.onCreate, and the titlebar is then filled again so that
		// its content and the share button are built with this type.
		super.articleType = ArticleType.PREVIEW;
		super.populateTitlebar();
	}
	
	private View buttonShare;
	
	@Override
	protected void populateTitlebar() { 
		super.populateTitlebar();
		// The returned view is kept so onClick can tell a share tap from other clicks.
		buttonShare = titlebar.setLeftImageButton(R.drawable.titlebar_button_icon_share2, this);
	}
	
	@Override
	protected void populateViews() {
		this.setContentView(R.layout.preview_activity);		
	}
	
	@Override
	protected GametrackerActivityType getType() {
		return GametrackerActivityType.ARTICLE;
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_GAMETRACKER_PREVIEW;
	}


	@Override
	protected void loadWithNode(Node node) {
		dataPreview = new PreviewData(node, gameId);
	}


	@Override
	protected void populate() {
		// When the article is not available, the content is left as it is and only the overlay
		// with its message is shown.
		if (dataPreview.available) {
						
			overlayView.setVisibility(View.GONE);
			
			// Story and date use the base size, and the headline is set 2 dip larger.
			format.formatTextView(this, R.id.preview_content, dataPreview.story).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);;
			format.formatTextView(this, R.id.preview_date, dataPreview.date).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
			format.formatTextView(this, R.id.preview_title, dataPreview.headline).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE + 2);
			
			// When no bitmap is held yet, a download starts and the image view stays hidden until
			// onImageRetreived shows it; the bitmap is stored, so a later populate shows it without
			// fetching again.
			if (dataPreview.image == null) {
				ImageCache.retreiveImage(mainHandler, dataPreview.imageUrl, this, null);
				format.setViewVisibility(this, R.id.preview_image, View.GONE);
			} else {
				format.setViewVisibility(this, R.id.preview_image, View.VISIBLE);
				format.formatImageView(this, R.id.preview_image, dataPreview.image);
			}					
			
		} else {
			overlayView.setVisibility(View.VISIBLE);
			overlayLabel.setText(R.string.text_preview_not_available);
		}
	}

	@Override
	public void onImageRetreived(String url, Bitmap image, Object tag) {
		// The bitmap is kept on the data object, so the next populate shows it without downloading
		// it again.
		dataPreview.image = image;
		format.formatImageView(this, R.id.preview_image, image, true);
	}
	
	@Override
	public void onClick(View v) {
        if (v.equals(buttonShare)) {
        	// A share tap before any data has loaded does nothing. If data has loaded but the
        	// article is not available, the user gets an explanatory popup instead of the share
        	// options.
        	if(dataPreview!=null){
        		if (dataPreview.available)
        			Popup.sharePopup(this, this);
        		else
					Popup.popup(this, "Preview Unavailable", "This game preview will be available for sharing as soon as the article becomes available.");
        	}
        }
        // Always passed on, so other titlebar buttons keep their base-class handling.
        super.onClick(v);
	}
	
	public void shareInEmail() {
		// register an analytics event
		String minorType = getResources().getString(R.string.analytics_event_minor_email_share);
		// The event is recorded before the chooser opens, so it counts share attempts even if the
		// user then cancels.
		AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minorType);
				
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("plain/text");
		// The recipient is left blank for the user to fill in; only the subject and body are
		// filled in.
		i.putExtra(android.content.Intent.EXTRA_EMAIL, "");
		i.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.preview_email_share_subject));
		i.putExtra(android.content.Intent.EXTRA_TEXT, dataPreview.social.text);
		startActivity(Intent.createChooser(i, "Send email via"));
	}
	
	public void shareInTextMessage() {
		String minorType = getResources().getString(R.string.analytics_event_minor_sms_share);
		AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minorType);
		
		Intent i = new Intent(Intent.ACTION_VIEW);
        i.putExtra("address", "");
        // The message body reuses the same social text as the email share.
        i.putExtra("sms_body", dataPreview.social.text);

        i.setType("vnd.android-dir/mms-sms");

        startActivity(i);
	}
	
	public void shareOnFacebook() {
		// check for authorization
		if (FacebookManager.checkAuthorization(this)) {
			String minorType = getResources().getString(R.string.analytics_event_minor_facebook_submit);
			AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minorType);
			
			Resources res = getResources();
			String picture = dataPreview.imageUrl;
			// A null or empty image URL falls back to a default image from resources, so the feed
			// post always has a picture.
			if (picture==null || picture.length()==0)
				picture = res.getString(R.string.facebook_url_default_image);
						
			Bundle params = new Bundle();
			params.putString("description", dataPreview.social.facebook);
			params.putString("picture", picture);
			params.putString("link", dataPreview.socialUrl);
			params.putString("title", dataPreview.headline);
		
			FacebookManager.getFacebook().dialog(this, "feed", params, new FacebookManager.DefaultDialogListener());	
		}
	}
	
	public void shareOnTwitter() {
        // show the twitter post activity
    	Intent intent = new Intent(this, TwitterPostActivity.class);
    	intent.putExtra("Twitter post activity extra append hashtag", false);
		// The Twitter prefix and the analytics major and minor strings are passed to the post
		// screen, because no event is recorded here.
		intent.putExtra("Twitter post activity prefix", dataPreview.social.twitter);
		intent.putExtra("Twitter post activity extra share major", getAnalyticsMajorString());
		intent.putExtra("Twitter post activity extra share minor", getAnalyticsMinorString());
		startActivity(intent);
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_gt_preview;
	}
	
	@Override
	protected String getAnalyticsMinorString() {
		// The game id is used as the analytics minor string, so each event is tied to one game.
		return gameId;
	}	
}
