/*
 * Extends a roster section parsed from an XML node with its Heading attribute, which the activity
 * shows as the group row above that section.
 */
package com.belravel.nhl.mobile.features.team.sortroster;

import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.statistics.roster.data.RosterSection;

public class SortRosterSection extends RosterSection {

	private static final long serialVersionUID = -1537436856965507522L;
	
	public String major_heading;
	
	public SortRosterSection(Node node) {
		super(node);
		this.major_heading = node.getAttributeWithName("Heading");
	}
}
