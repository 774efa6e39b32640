/*
 * Declares the callback through which a tap on an amenity icon's menu button is reported, along
 * with that icon's location.
 */
package com.belravel.nhl.mobile.features.locator.map.gl.icon;

import com.belravel.nhl.mobile.features.locator.data.Location;

/**
 * The map's amenity icons.
 */
public class IconGroup
{
	/**
	 * Told when the menu button of an amenity's icon is tapped, with that icon's location.
	 */
	public interface TilingMenuButtonTappedListener
	{
		void onTilingMenuButtonTapped(Location l);
	}
}
