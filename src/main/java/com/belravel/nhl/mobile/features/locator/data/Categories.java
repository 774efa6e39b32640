/*
 * Builds an ordered map from category name to subcategory names. It uses a Keywords index already
 * filled by the amenities, so only subcategories that match some amenity's keyword are kept.
 */
package com.belravel.nhl.mobile.features.locator.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Category name to its subcategory names, in document order. Only subcategories that are a known
 * keyword are kept, so a category can end up with none.
 */
public class Categories extends LinkedHashMap<String, ArrayList<String>>
{
	private static final long serialVersionUID = -4480256023187437750L;
	
	private static final String NODE_CATEGORY = "Category";
	private static final String NODE_SUBCATEGORY = "Subcategory";
	
	private static final String ATTR_NAME = "Name";
	
	public Categories(Node root, Keywords keywords)
	{
		for( Node c : root.getChildrenWithName(NODE_CATEGORY) )
		{
			ArrayList<String> subs = new ArrayList<String>();
			for( Node s : c.getChildrenWithName(NODE_SUBCATEGORY) )
			{
				// The match is case-insensitive because the keys are lower-cased, but the stored
				// name keeps its original case. For example, "Pizza" is kept if "pizza" is a
				// keyword.
				if( keywords.containsKey(s.text.toLowerCase()) )
				{
					subs.add(s.text);
				}
			}
			// A repeated category name replaces the earlier entry's list. Re-inserting a key does
			// not change a LinkedHashMap's order, so the category keeps its first position.
			put(c.getAttributeWithName(ATTR_NAME), subs);
		}
	}
	
	/**
	 * A copy of the category names, so categories can be removed while it is iterated.
	 */
	public ArrayList<String> getCategories()
	{
		return new ArrayList<String>(keySet());
	}
	
	public void removeCategory(String category)
	{
		remove(category);
	}
}
