/*
 * Drives one list through three modes by swapping its items: category names, then the chosen
 * category's subcategory names, then a given amenity list. The current mode, the last chosen
 * category and the user's seat are kept as state so the list can step back and re-sort. All rows
 * use one layout; the sections line is hidden for name rows and filled in for amenity rows.
 */
package com.belravel.nhl.mobile.features.locator.list;

import android.content.Context;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nhl.mobile.features.locator.data.Amenity;
import com.belravel.nhl.mobile.features.locator.data.Categories;
import com.belravel.nhl.mobile.features.locator.data.SeatingLocation;

import java.util.ArrayList;

/**
 * Drills from categories to their subcategories to the amenities of one subcategory. Its rows are
 * category or subcategory names (String) or, in AMENITIES mode, Amenity objects.
 */
public class CategoryListAdapter extends ArrayListAdapter<Object>
{
	public static enum Mode {CATEGORY, SUBCATEGORY, AMENITIES,}
	
	private Categories categories;
	private ArrayList<Amenity> allAmenities, amenities;
	private String category;
	private Mode mode;
	private SeatingLocation userLocation;
	
	public CategoryListAdapter(Context context, Categories categories, ArrayList<Amenity> allAmenities)
	{
		super(context);
		
		this.categories = categories;
		this.allAmenities = allAmenities;
		// Starts with an empty seat whose int_name is 0, so nothing is sorted and amenity rows
		// list all their sections until a seat is set.
		this.userLocation = new SeatingLocation();
		setCategoryMode();
	}
	
	public Mode getMode()
	{
		return mode;
	}
	
	public void setCategoryMode()
	{
		mode = Mode.CATEGORY;
		// The items are a fresh list built from the category names, so removing a category later
		// does not change the rows already shown.
		setItems(new ArrayList<Object>(categories.getCategories()));
	}
	
	public void setSubcategoryMode(String category)
	{
		this.category = category;
		setSubcategoryMode();
	}
	
	/**
	 * Back to the subcategories of the category chosen last.
	 */
	public void setSubcategoryMode()
	{
		mode = Mode.SUBCATEGORY;
		// setSubcategoryMode(String) must already have run with a category present in categories;
		// otherwise get returns null and building the list fails. A category with no kept
		// subcategories gives an empty list.
		setItems(new ArrayList<Object>(categories.get(category)));
	}
	
	/**
	 * Once a seat is picked the amenities come nearest first.
	 */
	public void setAmenitiesMode(ArrayList<Amenity> amenities)
	{
		mode = Mode.AMENITIES;
		this.amenities = amenities;
		// The sort happens in place on the list passed in, so the caller's list, for example one
		// returned by Keywords.getList, is reordered too.
		if( userLocation.int_name != 0 )
		{
			Amenity.sortBySection(amenities, userLocation.int_name);
		}
		setItems(new ArrayList<Object>(amenities));
	}
	
	/**
	 * The listed amenities in AMENITIES mode, otherwise all of them.
	 */
	public ArrayList<Amenity> visibleAmenities()
	{
		return mode == Mode.AMENITIES ? amenities : allAmenities;
	}
	
	public SeatingLocation getUserLocation()
	{
		return userLocation;
	}
	
	public void setUserLocation(SeatingLocation userLocation)
	{
		this.userLocation = userLocation;
		if( mode == Mode.AMENITIES )
		{
			// AMENITIES mode is re-entered with the same list so it is re-sorted for the new seat.
			// In the other modes the new seat takes effect the next time amenities are shown.
			setAmenitiesMode(amenities);
		}
	}
	
	@Override
	protected View getView(View view, Object row, int position)
	{
		if( view == null )
		{
			view = inflate.inflate(R.layout.locator_list_item, null);
		}
		
		// Rows are told apart by their runtime class, not by mode, because only amenity rows are
		// Amenity objects.
		if( row instanceof Amenity )
		{
			Amenity a = (Amenity) row;
			format.formatTextView(view, R.id.locator_list_item_name, a.name);
			// Set to visible every time because a recycled view may last have shown a name row
			// with this line hidden.
			format.setViewVisibility(view, R.id.locator_list_item_sections, View.VISIBLE);
			// Nearest section once a seat is picked, otherwise all of them.
			format.formatTextView(view, R.id.locator_list_item_sections, "Section " + (userLocation.int_name == 0 ? a.getAllSections() : String.valueOf(a.get(0).section)));
		}
		else
		{
			format.formatTextView(view, R.id.locator_list_item_name, (String) row);
			// Hidden explicitly because a recycled view may last have shown an amenity with this
			// line visible.
			format.setViewVisibility(view, R.id.locator_list_item_sections, View.GONE);
		}
		
		return view;
	}
}
