/*
 * Describes a seat choice read from a Name attribute. For a section the name is also parsed into
 * the int used for distance sorting; a suite keeps 0.
 */
package com.belravel.nhl.mobile.features.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A section or suite the user can sit in. int_name is the section number, and 0 when there is
 * none (a suite, or no seat picked yet).
 */
public class SeatingLocation implements Serializable
{
	private static final long serialVersionUID = -2417793240885310568L;
	
	private static final String ATTR_NAME = "Name";
	
	public String name;
	public boolean is_suite;
	public int int_name;
	
	/**
	 * No seat: an empty name and section number 0.
	 */
	public SeatingLocation()
	{
		this.name = "";
	}
	
	public SeatingLocation(Node root, boolean is_suite)
	{
		this.name = root.getAttributeWithName(ATTR_NAME);
		this.is_suite = is_suite;
		// Section names must be plain integers: "114" gives 114, while a name such as "114A" makes
		// parseInt throw NumberFormatException.
		this.int_name = is_suite ? 0 : Integer.parseInt(this.name);
	}
}
