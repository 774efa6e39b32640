/*
 * A serializable list of Coach objects, one for each child named Coach, in document order;
 * children with other names are ignored.
 */
package com.belravel.nhl.mobile.features.team.sortroster.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class CoachRosterData extends ArrayList<Coach> implements Serializable
{
	private static final long serialVersionUID = 2509181541926303136L;

	public CoachRosterData(Node node)
	{
		// The capacity is set to the Coach child count so the list never grows while filling; with
		// no Coach children the list is simply empty.
		super(node.countChildrenWithName("Coach"));
		
		ArrayList<Node> coachNodes = node.getChildrenWithName("Coach");
		for(Node n : coachNodes)
		{
			super.add(new Coach(n));
		}
	}

}
