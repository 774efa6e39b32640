/*
 * Holds one location of an amenity, read from the integer attributes of its node, with a link back
 * to the amenity that owns it.
 */
package com.belravel.nhl.mobile.features.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One place an amenity is found: the section it is next to and its point on the venue map.
 */
public class Location implements Serializable
{
	private static final long serialVersionUID = 7715360981229048113L;
	
	private static final String ATTR_SECTION = "Section";
	private static final String ATTR_X = "X";
	private static final String ATTR_Y = "Y";
	
	public int section;
	/**
	 * Map coordinates, in pixels of the map described by the tiling data.
	 */
	public int x, y;
	/**
	 * Because Amenity is an ArrayList of Locations, serializing a Location also writes its whole
	 * amenity, including this reference cycle, which Java serialization handles.
	 */
	public Amenity parentAmenity;
	
	public Location(Node root, Amenity parent)
	{
		// 0 is passed as the fallback value. A location whose section is 0 counts as 110 away from
		// section 110 in sortBySection.
		this.section = root.getIntAttributeWithName(ATTR_SECTION, 0);
		this.x = root.getIntAttributeWithName(ATTR_X, 0);
		this.y = root.getIntAttributeWithName(ATTR_Y, 0);
		this.parentAmenity = parent;
	}
}
