/*
 * Carries one home list row, whose type says which single payload field is set: tweet, mediaItem,
 * header or highlight. HomeListAdapter reads only the field that matches the type. Group,
 * highlight-section and plain-string constructors all yield HEADER rows that hold just a heading.
 */
package com.belravel.nhl.mobile.features.home;

import com.belravel.nhl.mobile.features.fanzone.twitter.data.Tweet;
import com.belravel.nhl.mobile.features.live.highlights.data.Highlight;
import com.belravel.nhl.mobile.features.live.highlights.data.HighlightSection;
import com.belravel.nhl.mobile.features.media.data.MediaGroup;
import com.belravel.nhl.mobile.features.media.data.MediaItem;

public class HomeRow {
	public Tweet tweet;
	public MediaItem mediaItem;
	public String header;
	public Highlight highlight;
	
	public Type type;
	
	public HomeRow(MediaGroup group) {
		header = group.heading;
		type = Type.HEADER;
	}
	
	public HomeRow(MediaItem item) {
		mediaItem = item;
		type = Type.MEDIA;
	}
	
    public HomeRow(MediaItem item, Type rowType) {
        mediaItem = item;
        type = rowType;
    }
	
	/**
	 * Sets no payload, which suits types whose view reads nothing from the row, such as
	 * NO_HIGLIGHTS.
	 */
	public HomeRow(Type type) {
	    this.type = type;
	}
	
	public HomeRow(HighlightSection section) {
        header = section.heading;
        type = Type.HEADER;
    }
	
	public HomeRow(Tweet t) {
		tweet = t;
		type = Type.TWEET;
	}
	
	public HomeRow(Highlight h) {
        highlight = h;
        type = Type.HIGHLIGHT;
    }
	
	public HomeRow(String h) {
	    header = h;
	    type = Type.HEADER;
	}
	
	/**
	 * HomeListAdapter uses each constant's ordinal as its view type id, so reordering the
	 * constants renumbers those ids.
	 */
	public static enum Type {
		TWEET,
		MEDIA,
		MEDIA_LIVE,
		HEADER,
		HIGHLIGHT,
		NO_HIGLIGHTS
	}

}
