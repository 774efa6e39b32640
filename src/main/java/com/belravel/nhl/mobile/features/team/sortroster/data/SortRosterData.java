/*
 * Turns each Group child of a node into a SortRosterSection, kept in document order in the public
 * sections list; a node with no Group children leaves the list empty.
 */
package com.belravel.nhl.mobile.features.team.sortroster.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.team.sortroster.SortRosterSection;

import java.io.Serializable;
import java.util.ArrayList;

public class SortRosterData implements Serializable
{
	private static final long serialVersionUID = -5675892404395294909L;
	
	public ArrayList<SortRosterSection> sections = new ArrayList<SortRosterSection>();
	
	public SortRosterData(Node node)
	{
		// This local named sections shadows the field, which is why the loop adds through
		// this.sections.
		ArrayList<Node> sections = node.getChildrenWithName("Group");
		for(Node section : sections)
		{
			this.sections.add(new SortRosterSection(section));
		}
	}
}
