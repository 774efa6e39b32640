/*
 * Shows one photo at a time from the list, title, start index and gallery details passed in the
 * intent. onCreate reads these before super.onCreate runs; populateViews looks up the views and
 * shows the start photo, and the previous and next buttons move current by one through showPhoto.
 * Each image is fetched through ImageCache with the photo itself as the token, and
 * onImageRetreived draws a bitmap only while that token is still the current photo. The gallery
 * type decides which analytics resource and id are reported.
 */
package com.belravel.nhl.mobile.features.media.photos.slideshow;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.facebook.android.R;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.ImageCache;
import com.belravel.nhl.mobile.features.media.photos.PhotoThumbsActivity;

import java.util.ArrayList;

/**
 * Shows the photos handed over by PhotoThumbsActivity one at a time, with previous and next
 * buttons.
 */
public class PhotoSlideshowActivity extends YinzMenuActivity implements View.OnClickListener, ImageCache.ImageCacheListener
{
	// Extra keys as PhotoThumbsActivity spells them.
	public static final String EXTRA_PHOTOS = "Photo slideshow activity extra photos";
	public static final String EXTRA_TITLE = "photo slideshow activity extra title";
	public static final String EXTRA_START_INDEX = "phto slidehow activity extra start index";
	public static final String EXTRA_DATE = "photo slideshow activity extra date";
	public static final String EXTRA_PLAYER_ID = "photo slideshow activity extra player id";
	public static final String EXTRA_GALLERY_ID = "photo slideshow activity extra gallery id";
	public static final String EXTRA_SLIDESHOW_TYPE = "photo slideshow activity extra slideshow type";
	
	private ArrayList<SlideshowPhoto> photos;
	private String title;
	private String date;
	private String playerId;
	private String galleryId;
	private PhotoThumbsActivity.GalleryType type;
	
	/**
	 * Index into photos of the photo on screen; showPhoto sets it and onImageRetreived compares
	 * against it.
	 */
	private int current;
	
	private ImageView image;
	private View buttonPrevious, buttonNext;
	
	/**
	 * The serializable extra comes back untyped, so the cast to ArrayList<SlideshowPhoto> is
	 * unchecked.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Intent intent = getIntent();
		photos = (ArrayList<SlideshowPhoto>) intent.getSerializableExtra(EXTRA_PHOTOS);
		title = intent.getStringExtra(EXTRA_TITLE);
		// Starts at 0 when no start index is passed.
		current = intent.getIntExtra(EXTRA_START_INDEX, 0);
		date = intent.getStringExtra(EXTRA_DATE);
		playerId = intent.getStringExtra(EXTRA_PLAYER_ID);
		galleryId = intent.getStringExtra(EXTRA_GALLERY_ID);
		// The parsed type is used only by the two analytics methods below.
		type = PhotoThumbsActivity.GalleryType.fromString(intent.getStringExtra(EXTRA_SLIDESHOW_TYPE));
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.photo_slideshow_activity);
		
		image = (ImageView) findViewById(R.id.photo_slideshow_image);
		format.formatTextView(this, R.id.photo_slideshow_date, date);
		
		buttonPrevious = findViewById(R.id.photo_slideshow_button_previous);
		buttonPrevious.setOnClickListener(this);
		buttonNext = findViewById(R.id.photo_slideshow_button_next);
		buttonNext.setOnClickListener(this);
		
		// Must come after the buttons are looked up, since showPhoto enables and disables them.
		showPhoto(current);
	}
	
	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle(title);
	}
	
	/**
	 * Shows the photo at index, "n of total" and its description, and fetches its image.
	 */
	private void showPhoto(int index)
	{
		current = index;
		SlideshowPhoto photo = photos.get(current);
		
		// The counter is 1-based, so index 0 of 12 photos shows "1 of 12".
		format.formatTextView(this, R.id.photo_slideshow_counter, (current + 1) + " of " + photos.size());
		format.formatTextView(this, R.id.photo_slideshow_description, photo.description);
		// The previous image is cleared at once, so it does not stay on screen while the new one
		// loads.
		format.formatImageView(image, (Bitmap) null);
		
		// The ends do not wrap around.
		buttonPrevious.setEnabled(current > 0);
		// With 3 photos, next is enabled at indexes 0 and 1 and disabled at 2.
		buttonNext.setEnabled(current < photos.size() - 1);
		
		// The photo object is the token; onImageRetreived compares it by identity when the bitmap
		// arrives.
		ImageCache.retreiveImage(mainHandler, photo.imageUrl, this, photo);
	}
	
	@Override
	public void onClick(View v)
	{
		// showPhoto disables the button at either end, so these never step past it.
		if( v.equals(buttonPrevious) )
		{
			showPhoto(current - 1);
		}
		else if( v.equals(buttonNext) )
		{
			showPhoto(current + 1);
		}
		// Clicks also reach the superclass after any navigation.
		super.onClick(v);
	}
	
	@Override
	public void onImageRetreived(String url, Bitmap bitmap, Object token)
	{
		// An image that arrives after the user has moved on is dropped.
		if( token == photos.get(current) )
		{
			format.formatImageView(image, bitmap);
		}
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		// PLAYER galleries report the player slideshow resource; any other type, null included,
		// reports the general one.
		return type == PhotoThumbsActivity.GalleryType.PLAYER ? R.string.analytics_res_major_player_photo_slideshow : R.string.analytics_res_major_photo_slideshow;
	}
	
	@Override
	protected String getAnalyticsMinorString()
	{
		// Pairs with the resource above: the player id for player galleries, the gallery id
		// otherwise.
		return type == PhotoThumbsActivity.GalleryType.PLAYER ? playerId : galleryId;
	}
}
