/*
 * Holds one camera angle, read from the child texts of its node: id, title, media url and
 * thumbnail url. The constructor never sets thumb.
 */
package com.belravel.nhl.mobile.features.live.cameras.data;

import android.graphics.Bitmap;

import com.belravel.common.android.xml.Node;

/**
 * One camera angle. thumb stays null until the thumbnail at thumbUrl has been fetched.
 */
public class CameraAngle
{
	private static final String NODE_ID = "Id";
	private static final String NODE_TITLE = "Title";
	private static final String NODE_URL = "MediaUrl";
	private static final String NODE_THUMB = "ImageUrl";
	
	public String id;
	public String title;
	public String url;
	public String thumbUrl;
	
	public Bitmap thumb;
	
	public CameraAngle(Node root)
	{
		this.id = root.getTextForChild(NODE_ID);
		this.title = root.getTextForChild(NODE_TITLE);
		this.url = root.getTextForChild(NODE_URL);
		this.thumbUrl = root.getTextForChild(NODE_THUMB);
	}
}
