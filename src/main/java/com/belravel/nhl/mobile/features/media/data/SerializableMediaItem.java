/*
 * Copies the display and sharing fields of a MediaItem into a Serializable holder, since MediaItem
 * itself does not implement Serializable; live_now and live_event are not copied.
 */
package com.belravel.nhl.mobile.features.media.data;

import java.io.Serializable;

public class SerializableMediaItem implements Serializable
{
	private static final long serialVersionUID = 2575127344923817226L;
	
	public MediaItem.Type type;
	public String title;
	public String description;
	public String date;
	public String url;
	public String thumbUrl;
	public String id;
	public String socialUrl;
	public SocialShareData social;
	
	public SerializableMediaItem(MediaItem source)
	{
		this.type = source.type;
		this.title = source.title;
		this.description = source.description;
		this.date = source.date;
		this.url = source.url;
		this.thumbUrl = source.thumbUrl;
		this.id = source.id;
		this.socialUrl = source.socialUrl;
		// Shares the same SocialShareData reference rather than a copy; that class implements
		// Serializable, so it is written along with this object.
		this.social = source.social;
	}
}
