/*
 * Parses one media Item node into a MediaItem: its type from the Type attribute, text fields from
 * named child elements, nested sharing data from the Social child, and two live flags. The nested
 * Type enum maps the one-letter attribute code to a value, and a value to a display label.
 */
package com.belravel.nhl.mobile.features.media.data;

import com.belravel.common.android.xml.Node;

public class MediaItem
{
	private static final String NODE_ID = "Id";
	private static final String NODE_URL = "MediaUrl";
	private static final String NODE_DATE = "Date";
	private static final String NODE_TITLE = "Title";
	private static final String NODE_THUMB = "ImageUrl";
	private static final String NODE_SOCIAL = "SocialUrl";
	private static final String NODE_DESCR = "Description";
	
	private static final String ATTR_TYPE = "Type";
	
	public static enum Type {NEWS, BLOG, VIDEO, AUDIO, PHOTOS,;
	
		/**
		 * N, V, A and B map to NEWS, VIDEO, AUDIO and BLOG, and any other string maps to PHOTOS. s
		 * must not be null, since equals is called on it.
		 */
		public static Type fromString(String s)
		{
			if( s.equals("N") ) return NEWS;
			if( s.equals("V") ) return VIDEO;
			if( s.equals("A") ) return AUDIO;
			if( s.equals("B") ) return BLOG;
			return PHOTOS;
		}
		
		/**
		 * The switch covers all five values, so the empty string after it is not reached for a
		 * non-null t.
		 */
		public static String stringValue(Type t)
		{
			switch(t)
			{
			case PHOTOS: return "Photos";
			case NEWS: return "News";
			case BLOG: return "Blog";
			case VIDEO: return "Video";
			case AUDIO: return "Audio";
			}
			return "";
		}
	}
	
	public Type type;
	
	public String id;
	
	public String url;
	
	public String date;
	
	public String title;
	public String description;
	
	public String thumbUrl;
	
	public String socialUrl;
	
	/**
	 * Parsed from the Social child element, separately from socialUrl, which comes from the
	 * SocialUrl child.
	 */
	public SocialShareData social;
	
	/**
	 * Read from the LiveEvent and LiveNow children; MediaListAdapter enables a LIVE row and shows
	 * its active icon only when live_now is true.
	 */
	public boolean live_now, live_event;
	
	public MediaItem(Node root)
	{
		this.type = Type.fromString(root.getAttributeWithName(ATTR_TYPE));
		this.id = root.getTextForChild(NODE_ID);
		this.url = root.getTextForChild(NODE_URL);
		this.date = root.getTextForChild(NODE_DATE);
		this.title = root.getTextForChild(NODE_TITLE);
		this.thumbUrl = root.getTextForChild(NODE_THUMB);
		this.socialUrl = root.getTextForChild(NODE_SOCIAL);
		this.description = root.getTextForChild(NODE_DESCR);
		this.social = new SocialShareData(root.getChildWithName("Social"));
		this.live_event = root.getBooleanChildWithName("LiveEvent");
		this.live_now = root.getBooleanChildWithName("LiveNow");
	}
	
}
