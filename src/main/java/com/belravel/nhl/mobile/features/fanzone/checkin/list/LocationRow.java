/*
 * Wraps one Location as a row for LocationsAdapter to display.
 */
package com.belravel.nhl.mobile.features.fanzone.checkin.list;

import com.belravel.nhl.mobile.features.fanzone.checkin.data.Location;

public class LocationRow {
	
	public Location location;
	
	public LocationRow(Location l)
	{
		this.location = l;
	}
}
