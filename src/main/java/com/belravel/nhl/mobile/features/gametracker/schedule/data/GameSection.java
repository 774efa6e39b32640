/*
 * Builds the list of ScheduleGame from each Game child under one heading, sizing the list to the
 * number of games first. Games keep document order, and children with any other name are skipped.
 */
package com.belravel.nhl.mobile.features.gametracker.schedule.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * Games under one heading, e.g. a date.
 */
public class GameSection extends ArrayList<ScheduleGame>
{
	private static final long serialVersionUID = -2717593068427355071L;
	
	private static final String ATTR_HEADING = "Heading";
	private static final String NODE_GAME = "Game";
	
	public String heading;
	
	public GameSection(Node node)
	{
		super(node.countChildrenWithName(NODE_GAME));
		heading = node.getAttributeWithName(ATTR_HEADING);
		for (Node n : node.getChildrenWithName(NODE_GAME))
			add(new ScheduleGame(n));
	}
}
