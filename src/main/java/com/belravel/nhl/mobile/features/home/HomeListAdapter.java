/*
 * Turns HomeRow entries into list item views, choosing a layout and filling it according to each
 * row's type. getItemViewType returns the type's ordinal and getViewTypeCount the enum size, so
 * the list only recycles a view into a row of the same type. That is why each builder inflates
 * only when convertView is null and otherwise refills it. Media and live rows show a cached
 * thumbnail or a generic bitmap, and queue a fetch through ThumbnailCache with the handler and
 * listener stored by setCacheListener. They tag the view with the item id so the listener can
 * locate it later.
 */
package com.belravel.nhl.mobile.features.home;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.nhl.mobile.features.live.highlights.list.HighlightAdapter;
import com.belravel.nhl.mobile.features.media.MediaIconFactory;

import java.util.ArrayList;

public class HomeListAdapter extends ArrayListAdapter<HomeRow> {

	/**
	 * Handler and listener passed to ThumbnailCache for thumbnail fetches; both stay null until
	 * setCacheListener is called.
	 */
	private Handler handler;
	private ImageCache.ImageCacheListener imageListener;
	
	public HomeListAdapter(Context context, ArrayList<HomeRow> items) {
		super(context, items);
	}

	@Override
	protected View getView(View convertView,
			HomeRow row, int position) {
		// All six HomeRow types have a case here, so the default branch only returns convertView
		// unchanged.
		switch (row.type) {
		case TWEET:
			convertView = getTweetView(convertView, row);
			break;
		case MEDIA:
			convertView = getMediaView(convertView, row);
			break;
		case MEDIA_LIVE:
            convertView = getLiveView(convertView, row);
            break;
		case HEADER:
			convertView = getHeaderView(convertView, row);
			break;
        case HIGHLIGHT:
            convertView = getHighlightView(convertView, row);
            break;
        case NO_HIGLIGHTS:
            convertView = getNoHighlightsView(convertView, row);
            break;
        default:
            break;
		}
		
		return convertView;
	}
	
	/**
	 * The listener is later handed each row's MediaItem as the fetch's data object, and it
	 * receives results via handler h.
	 */
	public void setCacheListener(ImageCache.ImageCacheListener listener, Handler h) {
		imageListener = listener;
		handler = h;
	}
	
	private View getTweetView(View convertView, HomeRow row) {
		if (convertView == null)	convertView = inflate.inflate(R.layout.home_row_twitter, null);
		
		format.formatTextView(convertView, R.id.home_row_twitter_time, row.tweet.time);
		format.formatTextView(convertView, R.id.home_row_twitter_user, row.tweet.user);
		format.formatTextView(convertView, R.id.home_row_twitter_content, row.tweet.content);

		return convertView;
	}
	
	private View getHighlightView(View convertView, HomeRow row) {
		if (convertView == null)	convertView = inflate.inflate(R.layout.highlight_row, null);
		
		format.formatTextView(convertView, R.id.highlight_row_title, row.highlight.title);
		format.formatTextView(convertView, R.id.highlight_row_time, row.highlight.time);
		format.formatTextView(convertView, R.id.highlight_row_description, row.highlight.description);
		// The thumbnail is a fixed icon chosen by highlight type, so highlight rows never touch
		// the thumbnail cache.
		format.formatImageView(convertView, R.id.highlight_row_thumb, HighlightAdapter.iconForType(row.highlight.type));

		return convertView;
	}
	
	/**
	 * This row shows a static layout, and nothing is read from the row.
	 */
	private View getNoHighlightsView(View convertView, HomeRow row) {
		if (convertView == null)	convertView = inflate.inflate(R.layout.highlight_row_no_highlights, null);
		return convertView;
	}
	
	private View getMediaView(View convertView, HomeRow row) {
		if (convertView == null)	convertView = inflate.inflate(R.layout.home_activity_list_item_media, null);
		
		// A cache hit shows the bitmap at once; on a miss the generic image stands in while the
		// fetch runs, and the listener swaps in the real thumbnail.
		if (ThumbnailCache.containsImageForUrl(row.mediaItem.thumbUrl))	format.formatImageView(convertView, R.id.home_activity_list_item_media_thumb,
																					ThumbnailCache.cachedImageForUrl(row.mediaItem.thumbUrl));
		else {
			format.formatImageView(convertView, R.id.home_activity_list_item_media_thumb, MediaIconFactory.getGenericBitmap(context));
			ThumbnailCache.retreiveImage(handler, row.mediaItem.thumbUrl, imageListener, row.mediaItem);
		}

        format.formatTextView(convertView, R.id.home_activity_list_item_media_title, row.mediaItem.title);
		format.formatTextView(convertView, R.id.home_activity_list_item_media_date, row.mediaItem.date);
		format.formatImageView(convertView, R.id.home_activity_list_item_media_icon,
								MediaIconFactory.iconForType(row.mediaItem.type, MediaIconFactory.IconType.LIST));
		
		// The item id tag lets an image callback find this view with findViewWithTag; on a
		// recycled view the tag is overwritten, so a late image for the old item no longer
		// matches.
		convertView.setTag(row.mediaItem.id);
		return convertView;
	}
	
	private View getLiveView(View convertView, HomeRow row) {
        if (convertView == null)    convertView = inflate.inflate(R.layout.home_activity_list_item_media_live, null);
        
        if (ThumbnailCache.containsImageForUrl(row.mediaItem.thumbUrl))  format.formatImageView(convertView, R.id.home_activity_list_item_media_thumb,
                                                                            ThumbnailCache.cachedImageForUrl(row.mediaItem.thumbUrl));
        else {
            format.formatImageView(convertView, R.id.home_activity_list_item_media_thumb, MediaIconFactory.getGenericBitmap(context));
            ThumbnailCache.retreiveImage(handler, row.mediaItem.thumbUrl, imageListener, row.mediaItem);
        }

            //set background and caret images
        int iconId;
        // The caret image is always the play icon; only its visibility changes with the live
        // state.
        int caretId = R.drawable.button_icon_play;
        
        // A live item that is not on now gets the inactive icon, a blank background and a hidden
        // caret, which matches isEnabled returning false for it.
        if (!row.mediaItem.live_now) {
            iconId = R.drawable.media_list_icon_live;
            convertView.setBackgroundResource(R.drawable.list_2line_blank);
            format.setViewVisibility(convertView, R.id.home_activity_list_item_caret, View.INVISIBLE);
        }
        else {
            iconId = R.drawable.media_list_icon_live_active;
            convertView.setBackgroundResource(R.drawable.list_2line_state);
            format.setViewVisibility(convertView, R.id.home_activity_list_item_caret, View.VISIBLE);
        }
        
        format.formatImageView(convertView, R.id.home_activity_list_item_caret, caretId);
        format.formatTextView(convertView, R.id.home_activity_list_item_media_title, row.mediaItem.title);
        format.formatTextView(convertView, R.id.home_activity_list_item_media_date, row.mediaItem.date);
        format.formatImageView(convertView, R.id.home_activity_list_item_media_icon, iconId);
        
        convertView.setTag(row.mediaItem.id);
        
        return convertView;
    }
	
	private View getHeaderView(View convertView, HomeRow row) {
		if (convertView == null)	convertView = inflate.inflate(R.layout.list_item_header_simple, null);
		
		format.formatTextView(convertView, R.id.list_item_header_simple_header, row.header);

		return convertView;
	}
	
	@Override
	public int getItemViewType(HomeRow row) {
		// Ordinals run 0 to 5, inside the range 0 to getViewTypeCount minus 1 that the list
		// requires of view type ids.
		return row.type.ordinal();
	}

	@Override
	public int getViewTypeCount() {
		return HomeRow.Type.values().length;
	}
	
	@Override
    public boolean isEnabled(HomeRow row) {
        // Headers and the no-highlights placeholder fall to the default case and stay unclickable.
        boolean enabled = false;
        
        switch (row.type) {
        case TWEET:     enabled = true;     break;
        case MEDIA:     enabled = true;     break;
        case MEDIA_LIVE: enabled = row.mediaItem.live_now; break;
        case HIGHLIGHT: enabled = true;     break;
        default:                            break;
        }
        
        return enabled;
    }

}
