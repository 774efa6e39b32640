/*
 * Builds the gametracker schedule from a parsed node. Each Section child becomes a GameSection,
 * and they are appended to this list in document order.
 */
package com.belravel.nhl.mobile.features.gametracker.schedule.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The gametracker schedule: one GameSection per Section child, in document order.
 */
public class ScheduleData extends ArrayList<GameSection>
{
	private static final long serialVersionUID = 1503328705922093611L;
	
	private static final String NODE_SECTION = "Section";
	
	public ScheduleData(Node node)
	{
		// The list is presized to the number of Section children, so the adds in the loop below
		// never make it grow.
		super(node.countChildrenWithName(NODE_SECTION));
		for (Node n : node.getChildrenWithName(NODE_SECTION))
			add(new GameSection(n));
	}
}
