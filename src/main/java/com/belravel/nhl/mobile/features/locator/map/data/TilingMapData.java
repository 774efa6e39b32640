/*
 * Reads the map's pixel width and height from integer attributes of its node, with 0 as the
 * fallback. LocatorMapView divides location coordinates by these values to fit them to the view.
 */
package com.belravel.nhl.mobile.features.locator.map.data;

import android.content.Context;

import com.belravel.common.android.xml.Node;

/**
 * The venue map's size in pixels, the space amenity locations are given in.
 */
public class TilingMapData
{
	private static final String ATTR_WIDTH = "Width";
	private static final String ATTR_HEIGHT = "Height";
	
	public int width, height;
	
	public TilingMapData(Node root, Context context)
	{
		this.width = root.getIntAttributeWithName(ATTR_WIDTH, 0);
		this.height = root.getIntAttributeWithName(ATTR_HEIGHT, 0);
	}
}
