/*
 * Turns a flat list of MediaRow entries into list views, picking a layout and filler by row type:
 * section headers, media items, live items, and placeholders for empty media or live sections.
 * Media and live rows fill their text and icons, tag the view with the item id, then show a cached
 * thumbnail or a generic bitmap while ThumbnailCache fetches the image and reports to the listener
 * given through setCacheListener. View type count and ids come from MediaRow.Type, and isEnabled
 * makes only media rows and live-now rows selectable.
 */
package com.belravel.nhl.mobile.features.media.list;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.nhl.mobile.features.media.MediaIconFactory;
import com.belravel.nhl.mobile.features.media.data.MediaItem;

import java.util.ArrayList;

public class MediaListAdapter extends ArrayListAdapter<MediaRow>
{
	private Context context;
	/**
	 * Both stay null until setCacheListener is called and are passed as they are to every
	 * thumbnail request, so set them before rows with uncached thumbnails are drawn.
	 */
	private ImageCache.ImageCacheListener imageListener;
	private Handler handler;
	
	public MediaListAdapter(Context context, ArrayList<MediaRow> objects) 
	{
		super(context, objects);
		
		this.context = context;
	}
	
	/**
	 * Each getter inflates its layout only when no view is passed in, and otherwise refills the
	 * given view in place.
	 */
	@Override
	protected View getView(View v, MediaRow item, int position) 
	{
		View view = null;
		
		switch(item.type)
		{
		case HEADER: view = this.getHeaderView(v, item); break;
		case MEDIA: view = this.getMediaView(v, item); break;
		case LIVE: view = this.getLiveView(v, item); break;
		case NO_MEDIA: view = this.getNoMediaView(v, item); break;
		case NO_LIVE: view = this.getNoLiveView(v, item); break;
		default: break;
		}
		
		return view;
	}
	
	/**
	 * Only stores the pair for later thumbnail requests; rows already drawn are not requested
	 * again.
	 */
	public void setCacheListener(ImageCache.ImageCacheListener imageListener, Handler handler)
	{
		this.imageListener = imageListener;
		this.handler = handler;
	}
	
	/**
	 * Getters
	 */
	
	private View getHeaderView(View view, MediaRow item)
	{
		if( view==null )
		{
			view = inflate.inflate(R.layout.list_item_header_simple, null);
		}
		
		// Header rows carry a group and no item, so the text comes from group.heading.
		format.formatTextView(view, R.id.list_item_header_simple_header, item.group.heading);
		
		return view;
	}
	
	private View getNoMediaView(View view, MediaRow item)
	{
		if( view==null )
		{
			view = inflate.inflate(R.layout.media_activity_list_item_no_media, null);
		}
		
		return view;
	}
	
	private View getNoLiveView(View view, MediaRow item)
	{
		if( view==null )
		{
			view = inflate.inflate(R.layout.media_activity_list_item_no_live, null);
		}
		
		return view;
	}
	
	private View getMediaView(View view, MediaRow item)
	{
		if( view==null )
		{
			view = inflate.inflate(R.layout.media_activity_list_item, null);
		}
		
		///////// format /////////
		
		format.formatTextView(view, R.id.media_activity_list_item_date, item.item.date);
		format.formatTextView(view, R.id.media_activity_list_item_title, item.item.title);
		// Null or empty descriptions hide the field; the else branch sets it VISIBLE again because
		// a reused view may still have it hidden from an earlier row.
		if( item.item.description==null || item.item.description.length()==0 )
		{
			format.setViewVisibility(view, R.id.media_activity_list_item_description, View.GONE);
		}
		else
		{
			format.setViewVisibility(view, R.id.media_activity_list_item_description, View.VISIBLE);
			format.formatTextView(view, R.id.media_activity_list_item_description, item.item.description);
		}
		
		int caret,large;
		// BLOG has no case of its own, so like any unlisted value it falls to the default label
		// and gets the play caret and video icon.
		switch(item.item.type)
		{
			case AUDIO: caret = R.drawable.button_icon_play; large = R.drawable.media_list_icon_audio; break;
			case NEWS: caret = R.drawable.button_icon_caret; large = R.drawable.media_list_icon_news; break;
			case PHOTOS: caret = R.drawable.button_icon_caret; large = R.drawable.media_list_icon_photos; break;
			case VIDEO: default: caret = R.drawable.button_icon_play; large = R.drawable.media_list_icon_video; break;
		}
		
		format.formatImageView(view, R.id.media_activity_list_item_caret, caret);
		format.formatImageView(view, R.id.media_activity_list_item_icon, large);
		
		////////// tag //////////
		
		view.setTag(item.item.id);
		
		//////// thumbnail ////////
		
		if( ThumbnailCache.containsImageForUrl(item.item.thumbUrl) )
		{
			// On a cache hit the thumbnail is filled at once and no request is made.
			format.formatImageView(view,R.id.media_activity_list_item_thumb,ThumbnailCache.cachedImageForUrl(item.item.thumbUrl));
		}
		else
		{
			// On a miss the generic bitmap is shown now and the fetch is started with the item as
			// its last argument; updating the row when the image arrives is left to imageListener.
			format.formatImageView(view,R.id.media_activity_list_item_thumb,MediaIconFactory.getGenericBitmap(context));
			ThumbnailCache.retreiveImage(handler, item.item.thumbUrl, imageListener, item.item);
		}
		
		return view;
	}
	
	private View getLiveView(View view, MediaRow item)
	{
		if( view==null )
		{
			view = inflate.inflate(R.layout.media_activity_list_item_live, null);
		}
		
		///////// format /////////
		
		format.formatTextView(view, R.id.media_activity_list_item_date, item.item.date);
		format.formatTextView(view, R.id.media_activity_list_item_title, item.item.title);
		if( item.item.description==null || item.item.description.length()==0 )
		{
			format.setViewVisibility(view, R.id.media_activity_list_item_description, View.GONE);
		}
		else
		{
			format.setViewVisibility(view, R.id.media_activity_list_item_description, View.VISIBLE);
			format.formatTextView(view, R.id.media_activity_list_item_description, item.item.description);
		}
		
		//////// live now ////////
		
		int caret,large;
		
		// The caret image is always the play icon; only its visibility depends on live_now.
		caret = R.drawable.button_icon_play;
		
		// Both branches set the background and caret visibility because a reused live view may
		// hold the other state; an item not yet live gets the plain background, the inactive icon
		// and a hidden caret.
		if( !item.item.live_now )
		{
			large = R.drawable.media_list_icon_live;
			view.setBackgroundResource(R.drawable.list_3line_blank);
			format.setViewVisibility(view, R.id.media_activity_list_item_caret, View.INVISIBLE);
		}
		else
		{
			large = R.drawable.media_list_icon_live_active;
			view.setBackgroundResource(R.drawable.list_3line_state);
			format.setViewVisibility(view, R.id.media_activity_list_item_caret, View.VISIBLE);
		}
		
		format.formatImageView(view, R.id.media_activity_list_item_caret, caret);
		format.formatImageView(view, R.id.media_activity_list_item_icon, large);
		
		////////// tag //////////
		
		view.setTag(item.item.id);
		
		//////// thumbnail ////////
		
		if( ThumbnailCache.containsImageForUrl(item.item.thumbUrl) )
		{
			format.formatImageView(view,R.id.media_activity_list_item_thumb,ThumbnailCache.cachedImageForUrl(item.item.thumbUrl));
		}
		else
		{
			// Same thumbnail handling as media rows: the generic bitmap now, and a fetch requested
			// for the item.
			format.formatImageView(view,R.id.media_activity_list_item_thumb,MediaIconFactory.getGenericBitmap(context));
			ThumbnailCache.retreiveImage(handler, item.item.thumbUrl, imageListener, item.item);
		}
		
		return view;
	}
	
	
	/**
	 * Implementation
	 */
	
	@Override
	public boolean isEnabled(MediaRow item) 
	{
		// Headers and both placeholder rows stay false; for example, a LIVE row whose item has
		// live_now false is not selectable, matching the hidden caret drawn for it.
		boolean enab = false;
		
		switch(item.type)
		{
		case MEDIA: enab = true; break;
		case LIVE: enab = item.item.live_now; break;
		default: break;
		}
		
		return enab;
	}

	@Override
	public int getViewTypeCount()
	{
		// Returns five, one per MediaRow.Type value, so adding a value to that enum adds a view
		// type here.
		return MediaRow.Type.values().length;
	}

	@Override
	public int getItemViewType(MediaRow item)
	{
		// The ordinal lies in 0 to 4, inside the range getViewTypeCount declares, as Android
		// adapters require for recycling views by type.
		return item.type.ordinal();
	}
}
