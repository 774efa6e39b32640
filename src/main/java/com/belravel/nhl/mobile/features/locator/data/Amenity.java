/*
 * Represents one amenity as the list of its locations, together with its name and its food and
 * beverage texts. Building an Amenity also indexes it in a shared Keywords map, so every amenity
 * must be built with the same Keywords that search and Categories later read. sortBySection
 * reorders both each amenity's locations and the amenity list itself; the list adapters rely on
 * that when they show get(0) as the nearest section.
 */
package com.belravel.nhl.mobile.features.locator.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A stand, shop or service, with every location it has in the venue and its menu.
 */
public class Amenity extends ArrayList<Location>
{
	private static final long serialVersionUID = -1189530468812744236L;
	
	private static final String NODE_LOCATION = "Location";
	private static final String NODE_KEYWORD = "Keyword";
	private static final String NODE_FOOD = "Food";
	private static final String NODE_BEVERAGE = "Beverage";
	
	private static final String ATTR_NAME = "Name";
	
	public String name;
	public String[] food;
	public String[] beverages;
	
	/**
	 * Registers this amenity under each of its Keyword texts, lower-cased, in keywords.
	 */
	public Amenity(Node root, Keywords keywords)
	{
		super(root.countChildrenWithName(NODE_LOCATION));
		
		this.name = root.getAttributeWithName(ATTR_NAME);
		this.food = textsOf(root, NODE_FOOD);
		this.beverages = textsOf(root, NODE_BEVERAGE);
		
		for( Node n : root.getChildrenWithName(NODE_LOCATION) )
		{
			// Each Location keeps a back reference to this amenity, so code that holds only a
			// Location can still reach its amenity.
			super.add(new Location(n, this));
		}
		
		for( Node n : root.getChildrenWithName(NODE_KEYWORD) )
		{
			// Keywords are lower-cased before insertion, so lookups must lower-case too.
			// Keywords.add does no duplicate check, so an amenity that lists a keyword twice
			// appears twice in that keyword's list.
			keywords.add(n.text.toLowerCase(), this);
		}
	}
	
	private static String[] textsOf(Node root, String name)
	{
		// The array is sized by counting the children first, then filled in the same order. A name
		// with no matching children gives an empty array, not null.
		String[] out = new String[root.countChildrenWithName(name)];
		int i = 0;
		for( Node n : root.getChildrenWithName(name) )
		{
			out[i++] = n.text;
		}
		return out;
	}
	
	/**
	 * The sections of all locations, in order, for example "101, 114, 230".
	 */
	public String getAllSections()
	{
		StringBuilder out = new StringBuilder();
		for( Location l : this )
		{
			// A separator goes before every item except the first. An amenity with no locations
			// gives an empty string.
			if( out.length() > 0 ) out.append(", ");
			out.append(l.section);
		}
		return out.toString();
	}
	
	/**
	 * Puts each amenity's location nearest to the section first (so get(0) is the nearest), then
	 * orders the amenities by that nearest location. Distance is the difference of section numbers.
	 */
	public static void sortBySection(ArrayList<Amenity> amenities, final int section)
	{
		final Comparator<Location> nearest = new Comparator<Location>()
		{
			@Override
			public int compare(Location a, Location b)
			{
				// Example for section 110: location 101 is 9 away and location 114 is 4 away, so
				// 114 sorts first.
				return Math.abs(a.section - section) - Math.abs(b.section - section);
			}
		};
		for( Amenity a : amenities )
		{
			// Each amenity is sorted in place, so its location order changes for everyone holding
			// it, and getAllSections then lists the nearest section first.
			Collections.sort(a, nearest);
		}
		// Collections.sort is stable, so amenities at the same distance keep their previous
		// relative order.
		Collections.sort(amenities, new Comparator<Amenity>()
		{
			@Override
			public int compare(Amenity a, Amenity b)
			{
				// Amenities are compared by their first location, which the loop above made the
				// nearest. Each amenity therefore needs at least one location, or get(0) throws.
				return nearest.compare(a.get(0), b.get(0));
			}
		});
	}
}
