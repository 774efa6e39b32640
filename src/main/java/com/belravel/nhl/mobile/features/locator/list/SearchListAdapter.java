/*
 * Shows the amenities found by a search, one row each with name and sections. It keeps the current
 * list and the user's seat. Whenever either changes, the list is re-sorted by distance if a seat
 * number is known and then handed to the base adapter.
 */
package com.belravel.nhl.mobile.features.locator.list;

import android.content.Context;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nhl.mobile.features.locator.data.Amenity;
import com.belravel.nhl.mobile.features.locator.data.SeatingLocation;

import java.util.ArrayList;

/**
 * The amenities matching the search query, nearest first once a seat is picked.
 */
public class SearchListAdapter extends ArrayListAdapter<Amenity>
{
	private ArrayList<Amenity> amenities;
	private SeatingLocation userLocation;
	
	public SearchListAdapter(Context context, ArrayList<Amenity> amenities)
	{
		super(context, amenities);
		
		this.amenities = amenities;
		this.userLocation = new SeatingLocation();
	}
	
	public void setAmenities(ArrayList<Amenity> amenities)
	{
		this.amenities = amenities;
		// The passed list is sorted in place before it is shown. A suite or no seat (int_name 0)
		// leaves the given order unchanged.
		if( userLocation.int_name != 0 )
		{
			Amenity.sortBySection(amenities, userLocation.int_name);
		}
		setItems(amenities);
	}
	
	public ArrayList<Amenity> visibleAmenities()
	{
		return amenities;
	}
	
	public SeatingLocation getUserLocation()
	{
		return userLocation;
	}
	
	public void setUserLocation(SeatingLocation userLocation)
	{
		this.userLocation = userLocation;
		// Re-applies the current list so the new seat takes effect immediately.
		setAmenities(amenities);
	}
	
	@Override
	protected View getView(View view, Amenity a, int position)
	{
		if( view == null )
		{
			view = inflate.inflate(R.layout.locator_list_item, null);
		}
		
		// Unlike CategoryListAdapter, this adapter never hides the sections line, because every
		// row here is an amenity.
		format.formatTextView(view, R.id.locator_list_item_name, a.name);
		// Nearest section once a seat is picked, otherwise all of them.
		format.formatTextView(view, R.id.locator_list_item_sections, "Section " + (userLocation.int_name == 0 ? a.getAllSections() : String.valueOf(a.get(0).section)));
		
		return view;
	}
}
