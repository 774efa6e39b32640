package com.belravel.nhl.mobile.features.media.photos;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.android.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.media.photos.data.Photo;
import com.belravel.nhl.mobile.features.media.photos.data.PhotoData;
import com.belravel.nhl.mobile.features.media.photos.slideshow.PhotoSlideshowActivity;
import com.belravel.nhl.mobile.features.media.photos.slideshow.SlideshowPhoto;
import com.belravel.nhl.mobile.util.config.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * {@link LoadingActivity} displaying {@link Photo} thumbnails
 *
 */
public class PhotoThumbsActivity extends LoadingActivity implements View.OnClickListener, ImageCache.ImageCacheListener
{
	
	/**
	 * The type of photo data being displayed
	 */
	public enum GalleryType {
		MEDIA,
		PLAYER,
		CHEER_GALLERY,
		CHEER_ROSTER,
		INSTAGRAM;
		
		public static GalleryType fromString(String s) {
			// s must not be null, or equalsIgnoreCase throws. Case is ignored, and any string that
			// matches none of the other names becomes CHEER_ROSTER.
			return (s.equalsIgnoreCase("MEDIA")) ? MEDIA : ((s.equalsIgnoreCase("PLAYER")) ? PLAYER : (s.equalsIgnoreCase("INSTAGRAM") ? INSTAGRAM : (s.equalsIgnoreCase("CHEER_GALLERY") ? CHEER_GALLERY : CHEER_ROSTER)));
		}
		
	}
	
	/**
	 * {@link String} 
	 * The ID of the requested gallery
	 */
	public static final String EXTRA_GALLERY_ID = "Photo thumbs activity extra gallery id";
	
	/**
	 * {@link String}
	 * The photo album date
	 */
	public static final String EXTRA_DATE = "Photo thumbs activity extra date";
	
	/**
	 * {@link String}
	 * The ID of the requested player
	 */
	public static final String EXTRA_PLAYER_ID = "Photo thumbs activity extra player id";
	
	/**
	 * {@link String}
	 * The name of the requested player
	 */
	public static final String EXTRA_NAME = "Photo thumbs activity extra name";
	
	public static final String EXTRA_GALLERY_TYPE = "Photo thumbs activity extra gallery type";
	
	private GalleryType type;

	// This is for canned thumbnails ONLY
	private static boolean CANNED_THUMBS = true;
	
	// Page Limit
	private static final int PAGE_MAX_THUMB_COUNT = 12;
	
	/**
	 * Gallery ID
	 */
	private String galleryId;
	
	/**
	 * Player ID
	 */
	private String playerId;
	
	/**
	 * Photo album date
	 */
	private String date;
	
    /**
     * The number of pages this gallery has, default = 1
     */
    private int page_count = 1;
    
    /**
     * Number counter for the current page
     */
    private int current_page = 1;
	
	/**
	 * 
	 * {@link String} name of the player
	 */
	private String name;
	
	private int counter = 0;
	
	/**
	 * {@link PhotoData}
	 */
	private PhotoData data;
	
	/**
	 * {@link ViewGroup} layout parent for rows
	 */
	private ViewGroup rowsFrame;
	
	private View pageLeft, pageRight;
	
	/**
	 * 
	 * Number of photos in the gallery
	 */
	private int gallery_photo_count;
	
	/**
	 * {@link ArrayList<ArrayList<Photo>>} page calculation
	 */
	private ArrayList<ArrayList<Photo>> photos_for_page;
	
	/**
	 * {@link ArrayList<Photo>} list of photos for the page the user is on
	 */
	private ArrayList<Photo> showing_photos;
	
	/**
	 * {@link Map} {@link Photo} to {@link View}
	 */
	private Map<Photo, ImageView> photoToView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Intent intent = getIntent();
		
		galleryId = intent.getStringExtra(EXTRA_GALLERY_ID);
		
		date = intent.getStringExtra(EXTRA_DATE);

		playerId = intent.getStringExtra(EXTRA_PLAYER_ID);
		
		name = intent.getStringExtra(EXTRA_NAME);
		
		type = GalleryType.fromString(intent.getStringExtra(EXTRA_GALLERY_TYPE));
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected int getLoadingPath()
	{
		int out = R.string.LOADING_PATH_PHOTOS;

		// Only PLAYER uses the player photos path. Every other type, including the cheer and
		// Instagram types, loads from the gallery path.
		switch(type) {
		case PLAYER:
			out = R.string.LOADING_PATH_PLAYER_PHOTOS;
			break;
		case MEDIA:
		default:
			break;
		}
		return out;
	}

	@Override
	protected String getLoadingId()
	{
		String out = null;
		// Only PLAYER and MEDIA supply an id. The other types load with a null id.
		switch(type) {
		case PLAYER:
			out = playerId;
			break;
		case MEDIA:
			out = galleryId;
			break;
		default:
			break;
		}
		return out;
	}
	
	@Override
	protected void loadWithNode(Node n)
	{
		data = new PhotoData(n);

		// gallery photo count
		gallery_photo_count = data.size();

	}

	@Override
	protected boolean usesRefreshButton()
	{
		return true;
	}
	
	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();

		View v = inflate.inflate(R.layout.titlebar_split_arrows, null);
		titlebar.setLeftView(v);

		pageLeft = v.findViewById(R.id.calendar_titlebar_arrows_left);
		pageLeft.setVisibility(View.INVISIBLE);

		pageRight = v.findViewById(R.id.calendar_titlebar_arrows_right);
		pageRight.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.photo_thumbs_activity);
		rowsFrame = (ViewGroup)findViewById(R.id.photo_thumbs_frame);
	}
	
	@Override
	protected void populate()
	{

		photoToView = new HashMap<Photo, ImageView>();
		// Paging applies only above 12 photos. For example, 30 photos give 30/12 = 2 pages plus 1
		// for the remainder of 6, so 3 groups of 12, 12 and 6. Exactly 12 stays one page under the
		// gallery title.
		if (gallery_photo_count > PAGE_MAX_THUMB_COUNT)
		{
			/** Page Stuff - divvy up the photos into groups */
			int pages = gallery_photo_count / PAGE_MAX_THUMB_COUNT;
			if (gallery_photo_count % PAGE_MAX_THUMB_COUNT != 0)
				pages++;
			page_count = pages;
			photos_for_page = divvyUpPhotos(data, page_count, PAGE_MAX_THUMB_COUNT);
			// Calling populate again shows the same group, or the last one if the gallery now has
			// fewer.
			current_page = Math.min(current_page, page_count);
			showing_photos = photos_for_page.get(current_page-1);
			titlebar.setCenterTitle("Group " + current_page + " of " + page_count);
		} else {
			page_count = current_page = 1;
			showing_photos = data;
			titlebar.setCenterTitle(data.title);
		}
		populateRows(showing_photos);
		
		// The arrows stay invisible and unwired for a single page, so paging clicks can only come
		// from multi-page galleries.
		if(page_count > 1){
			pageLeft.setVisibility(View.VISIBLE); 
			pageRight.setVisibility(View.VISIBLE); 
			pageLeft.setOnClickListener(this);
			pageRight.setOnClickListener(this);
		}
	}
	
	/**
	 * Get {@link ArrayList<ArrayList<Photo>>} representing {@link ArrayList<Photo>} (ie:pages)
	 * based on the {@link PhotoData} photos, number of pages and max number of photos (should be constant) 
	 * @param photos : {@link ArrayList<Photo>} to divvy up
	 * @param page_count : number of pages
	 * @param max_thumbs_per_page : max thumbs per page should be constant 12
	 * @return the photos grouped by page
	 */
	private ArrayList<ArrayList<Photo>> divvyUpPhotos(ArrayList<Photo> photos, int page_count, int max_thumbs_per_page){
		
		ArrayList<ArrayList<Photo>> photos_for_page = new ArrayList<ArrayList<Photo>>(page_count);
		
		int photoIndex = 0;
		// photoIndex is a running index across all pages, and each page stops at the next
		// multiple of the limit. With 30 photos and 12 per page: indices 0-11, 12-23, then 24-29.
		// Any extra page beyond the photos comes out empty.
		for (int i = 0; i<page_count; i++) {
			ArrayList<Photo> arr = new ArrayList<Photo>(max_thumbs_per_page);
			while(photoIndex < photos.size()) {
				arr.add(photos.get(photoIndex++));
				if ( photoIndex % max_thumbs_per_page == 0)
					break;
			}
			photos_for_page.add(arr);
		}
		
		return photos_for_page;
	}
	
	/**
	 * Populate {@link ViewGroup} with {@link View}s for {@link String} thumb URLs 
	 * @param photos - {@link ArrayList<Photo>> list of photos to build the rows with
	 */
	private void populateRows(ArrayList<Photo> photos)
	{
		rowsFrame.removeAllViews();
		// Resetting counter restarts the photo.counter numbering at 0 on every page.
		counter = 0;

		// The step of 4 matches the four thumbnail slots per row. For example, 14 photos give 4
		// rows, and the last row holds 2.
		for(int i = 0; i < photos.size(); i = i + 4)
		{
			rowsFrame.addView(getThumbsRow(photos, i, photoToView));
		}
	}
	
	/**
	 * Generate a {@link View} of the photo thumbnails for a given set of URLS
	 * @param photos Input URLs
	 * @param startIndex : Starting index of the URLs within the input array
	 * @param photoToView : {@link Map} updated to hold the {@link View} generated for this {@link Photo}
	 * @return Painted View
	 */
	private View getThumbsRow(ArrayList<Photo> photos, int startIndex, Map<Photo, ImageView> photoToView){
    	
		View row = inflate.inflate(R.layout.photo_thumbs_row, null);

		int[] ids = new int[]
				{
					R.id.photo_thumbs_row_thumb_0,
					R.id.photo_thumbs_row_thumb_1,
					R.id.photo_thumbs_row_thumb_2,
					R.id.photo_thumbs_row_thumb_3
				};
		
		for(int offset = 0; offset < ids.length; offset++)
		{
			int ImageViewId = ids[offset];
			
			// Slots past the end of the list are left as the layout inflates them.
			if(startIndex + offset < photos.size())
			{
				Photo photo = photos.get(startIndex + offset);
				
				//record the photo's position across all rows
				photo.counter = this.counter;
				//increment continuity counter by 1 and track it
				this.counter++;
				
				ImageView view = format.formatImageView(row, ImageViewId, photo.thumb);
				view.setOnClickListener(this);
				photoToView.put(photo, view);
				// The tag is how onClick tells a thumbnail from the paging arrows.
				view.setTag(photo);
				
				// A thumb already stored on the photo is reused, so returning to a page does not
				// fetch it again.
				if (photo.thumb == null) {
					if (Config.CANNED && CANNED_THUMBS)
						loadCannedThumb(photo);
					else
						ThumbnailCache.retreiveImage(mainHandler, photo.thumbUrl, this, photo);
				}
			}
		}
		
		return row;
    }
	
	
	@Override
	public void onClick(View v)
	{
		// current_page stays within 1..page_count. A click at either end is ignored apart from the
		// call to super.
		if(v.equals(pageLeft)){
			if(current_page == 1){
				// We're on the first page, you cant go back fully
				return;
			} else {
				decrementPage();
				titlebar.setCenterTitle("Group " + current_page + " of " + page_count);
			}
			
		} else if(v.equals(pageRight)){
			if(current_page == page_count){
				// We're on the last page, you cant go farther than the last page
				return;
			} else {
				incrementPage();
				titlebar.setCenterTitle("Group " + current_page + " of " + page_count);
			}
		
		} else if(v.getTag() instanceof Photo)
		{
			Photo photo = (Photo)v.getTag();
			
			ArrayList<SlideshowPhoto> slideshowPhotos = new ArrayList<SlideshowPhoto>();
			// The slideshow receives only the current page's photos. Its start index is the
			// position within that page.
			for(Photo p : showing_photos)
				slideshowPhotos.add(new SlideshowPhoto(p));
			
			Intent intent = new Intent(this, PhotoSlideshowActivity.class);
			intent.putExtra("Photo slideshow activity extra photos", slideshowPhotos);
			intent.putExtra("photo slideshow activity extra title", data.title);
			// Extra keys must match the ones PhotoSlideshowActivity reads, spelling included.
			intent.putExtra("phto slidehow activity extra start index", showing_photos.indexOf(photo));
			// A missing date is sent as an empty string.
			intent.putExtra("photo slideshow activity extra date", date != null ? date : "");
			if(playerId != null){
				intent.putExtra("photo slideshow activity extra player id", playerId);
			}
			if(galleryId != null){
				intent.putExtra("photo slideshow activity extra gallery id", galleryId);
			}
			intent.putExtra("photo slideshow activity extra slideshow type", type.toString());
			super.startActivity(intent);
		}
		super.onClick(v);
	}
	
	/**
	 * Current page decreaser
	 */
	private void decrementPage() {
		
		// decrease the current page
		current_page--;
		showing_photos = photos_for_page.get(current_page-1);
		
		// Click handlers already run on the UI thread, so the rows are rebuilt right away.
		runOnUiThread(new Runnable() {
			@Override 
			public void run() {
				populateRows(showing_photos);
			}
		} );
	}
	
	/**
	 * Current page increaser
	 */
	private void incrementPage() {
		
		// increase the current page
		current_page++;
		showing_photos = photos_for_page.get(current_page-1);
		
		runOnUiThread(new Runnable() {
			@Override 
			public void run() {
				populateRows(showing_photos);
			}
		} );
	}

	@Override
	public synchronized void onImageRetreived(String url, Bitmap image, Object o)
	{	
		// o must be the Photo given when the fetch was requested. The bitmap is kept on it so
		// later pages reuse it.
		Photo photo = (Photo)o;
		
		photo.thumb = image;
		
		// Only photos whose views were built in this activity are redrawn.
		if(photoToView.containsKey(photo))
		{
			format.formatImageView(photoToView.get(photo), photo.thumb);
		}
	}
	
	/**
	 * Canned thumbnail loader
	 * @param p Input photo
	 */
	private void loadCannedThumb(Photo p)
	{
		Bitmap bmp = null;
		// In canned mode thumbUrl is a local file path. A missing or unreadable file leaves the
		// thumb unset and raises no error.
		File file = new File(p.thumbUrl);
		InputStream in = null;
		try
		{
			in = new FileInputStream(file);
			bmp = BitmapFactory.decodeStream(in);
			onImageRetreived(p.thumbUrl, bmp, p);
		}
		catch (FileNotFoundException fe)
		{
			
		}
		catch(SecurityException e)
		{
			
		}
		finally
		{
		    // The stream is closed whether decoding succeeded or not. An error on close is
		    // dropped.
		    if (in != null) 
		    {
		        try
		        {
		        	in.close();
		        }
		        catch (IOException e)
		        {}
		    }
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// The shared image cache is emptied when leaving the gallery.
		ImageCache.clearCache();
		super.onBackPressed();
	}
	
	@Override
	public boolean shouldAutoupdate()
	{
		return false;
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return type == GalleryType.PLAYER ? R.string.analytics_res_major_player_photo_thumbs : R.string.analytics_res_major_photo_thumbs;
	}

	@Override
	protected String getAnalyticsMinorString() 
	{
		// PLAYER galleries report the player id. All other types report the gallery id.
		return type == GalleryType.PLAYER ? playerId : galleryId;
	}

}
