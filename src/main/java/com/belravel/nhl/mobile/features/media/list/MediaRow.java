/*
 * Describes one entry of the media list, where the Type tells MediaListAdapter which layout to
 * build and each constructor fills only what that type reads: header rows hold a group, media and
 * live rows an item, placeholder rows neither.
 */
package com.belravel.nhl.mobile.features.media.list;

import com.belravel.nhl.mobile.features.media.data.MediaGroup;
import com.belravel.nhl.mobile.features.media.data.MediaItem;

public class MediaRow
{
	public static enum Type {HEADER, MEDIA, LIVE, NO_MEDIA, NO_LIVE,}
	
	public MediaItem item;
	public MediaGroup group;
	
	public Type type;
	
	public MediaRow(MediaItem item)
	{
		this.item = item;
		this.type = Type.MEDIA;
	}
	
	/**
	 * Use for MEDIA or LIVE with a non-null item, since both adapter getters read item fields.
	 */
	public MediaRow(MediaItem item,Type t)
	{
		this.item = item;
		this.type = t;
	}
	
	public MediaRow(MediaGroup g)
	{
		this.group = g;
		this.type = Type.HEADER;
	}
	
	public MediaRow(Type t)
	{
		this.type = t;
	}
	
}
