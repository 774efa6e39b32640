/*
 * Parses the whole venue index from one root node in a fixed order: level names, then seating,
 * then amenities. The Keywords map is created just before the amenities because each Amenity
 * registers itself in it while it is parsed, so keywords is complete only once the constructor
 * returns. The nested types are Serializable as well, so the whole object graph can be written out
 * together.
 */
package com.belravel.nhl.mobile.features.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The venue index: its levels, its seating and its amenities, with the keywords that find them.
 * Serializable so the locator can keep it across a restart.
 */
public class Venue implements Serializable
{
	private static final long serialVersionUID = -6204436571238904915L;
	
	private static final String NODE_LEVELS = "Levels";
	private static final String NODE_LEVEL = "Level";
	private static final String NODE_SEATING = "Seating";
	private static final String NODE_AMENITIES = "Amenities";
	
	private static final String ATTR_NAME = "Name";
	
	/**
	 * Level names, in document order.
	 */
	public ArrayList<String> levels;
	public Seating seating;
	public Amenities amenities;
	/**
	 * Filled while the amenities are read.
	 */
	public Keywords keywords;
	
	public Venue(Node root)
	{
		this.levels = new ArrayList<String>();
		// Assumes a Levels child exists. Only the Name attribute of each Level is kept.
		for( Node n : root.getChildWithName(NODE_LEVELS).getChildrenWithName(NODE_LEVEL) )
		{
			this.levels.add(n.getAttributeWithName(ATTR_NAME));
		}
		
		// Seating depends on nothing else in the venue, but amenities need keywords to exist
		// before they are parsed.
		this.seating = new Seating(root.getChildWithName(NODE_SEATING));
		this.keywords = new Keywords();
		this.amenities = new Amenities(root.getChildWithName(NODE_AMENITIES), this.keywords);
	}
	
	/**
	 * Every Amenity child, in document order.
	 */
	public static class Amenities implements Serializable
	{
		private static final long serialVersionUID = 3871024536918347502L;
		
		private static final String NODE_AMENITY = "Amenity";
		
		/**
		 * getAllAmenities returns this list itself, so sorting the returned list, as sortBySection
		 * does, reorders the venue's own amenity list.
		 */
		private ArrayList<Amenity> all;
		
		public Amenities(Node root, Keywords keywords)
		{
			this.all = new ArrayList<Amenity>(root.countChildrenWithName(NODE_AMENITY));
			for( Node n : root.getChildrenWithName(NODE_AMENITY) )
			{
				this.all.add(new Amenity(n, keywords));
			}
		}
		
		public ArrayList<Amenity> getAllAmenities()
		{
			return this.all;
		}
	}
	
	/**
	 * Sections and suites keyed by name, as the section picker names them.
	 */
	public static class Seating implements Serializable
	{
		private static final long serialVersionUID = 1592708356104283327L;
		
		private static final String NODE_SECTION = "Section";
		private static final String NODE_SUITE = "Suite";
		
		public HashMap<String, SeatingLocation> sections_map;
		public HashMap<String, SeatingLocation> suites_map;
		
		public Seating(Node root)
		{
			this.sections_map = new HashMap<String, SeatingLocation>();
			for( Node n : root.getChildrenWithName(NODE_SECTION) )
			{
				SeatingLocation loc = new SeatingLocation(n, false);
				// Entries are keyed by the name text, so a repeated name replaces the earlier
				// entry.
				this.sections_map.put(loc.name, loc);
			}
			
			this.suites_map = new HashMap<String, SeatingLocation>();
			for( Node n : root.getChildrenWithName(NODE_SUITE) )
			{
				// Suites skip number parsing and get int_name 0, so when a suite is picked the
				// adapters do not sort by distance.
				SeatingLocation loc = new SeatingLocation(n, true);
				this.suites_map.put(loc.name, loc);
			}
		}
	}
}
