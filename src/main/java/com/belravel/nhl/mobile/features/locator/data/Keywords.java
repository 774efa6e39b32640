/*
 * Indexes amenities by lower-cased keyword in a sorted map. Amenity fills it while being built,
 * and Categories and searches read it.
 */
package com.belravel.nhl.mobile.features.locator.data;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Lower-cased keyword to the amenities that carry it, in alphabetical order of keyword.
 */
public class Keywords extends TreeMap<String, ArrayList<Amenity>>
{
	private static final long serialVersionUID = 5603926633381529473L;
	
	void add(String keyword, Amenity amenity)
	{
		// The list is created the first time a keyword is seen; later calls append to it, so each
		// list keeps the order in which amenities were built.
		if( !containsKey(keyword) )
		{
			put(keyword, new ArrayList<Amenity>());
		}
		get(keyword).add(amenity);
	}
	
	/**
	 * The amenities for a lower-cased keyword; empty for an unknown one.
	 */
	public ArrayList<Amenity> getList(String keyword)
	{
		// A known keyword returns the stored list itself. An unknown one returns a fresh empty
		// list that is not put in the map, so adding to it changes nothing here.
		return containsKey(keyword) ? get(keyword) : new ArrayList<Amenity>();
	}
	
	public ArrayList<String> getAllKeywords()
	{
		return new ArrayList<String>(keySet());
	}
}
